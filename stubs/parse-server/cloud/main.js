// Plain stand-in of the game server's 15 Cloud functions (not the real ones), computed from the
// stored data for the caller (request.user). Coins are the
// _User "coin" column. Errors are Parse.Error 141 with a readable message.
const { Pool } = require('pg');

const pool = new Pool({ connectionString: process.env.DATABASE_URI, max: 2 });
const M = { useMasterKey: true };
const SIGN_UP_BONUS = 500;

const fail = (msg) => {
	throw new Parse.Error(Parse.Error.SCRIPT_FAILED, msg);
};
const me = (req) => req.user || fail('Please log in first.');
const fresh = (user) => new Parse.Query(Parse.User).get(user.id, M);
// floor(fraction x count) as the app computes it, in Java float arithmetic
const share = (fraction, count) => Math.floor(Math.fround(Math.fround(fraction) * count));

async function get(cls, id, what) {
	if (typeof id !== 'string' || !id) fail(what + ' is missing.');
	return new Parse.Query(cls).get(id, M).catch(() => fail(what + ' not found.'));
}

async function addCoin(user, n) {
	user.increment('coin', n);
	await user.save(null, M);
	return user.get('coin');
}

// takes a price from the user's coins, refused when they are fewer
async function pay(user, price) {
	if ((user.get('coin') || 0) < price) fail('Not enough coins.');
	if (price) await addCoin(user, -price);
}

function acl(readers, writers) {
	const a = new Parse.ACL();
	for (const u of readers) u === '*' ? a.setPublicReadAccess(true) : a.setReadAccess(u, true);
	for (const u of writers) a.setWriteAccess(u, true);
	return a;
}

async function ownWork(cls, req) {
	const user = await fresh(me(req));
	const work = await get(cls, req.params.workID, 'Work');
	if (work.get('user').id !== user.id) fail('This is not your work.');
	return { user, work };
}

async function zconf() {
	return (await new Parse.Query('ZConf').descending('createdAt').first(M)) || fail('No ZConf row.');
}

// the enabled picture with files and an author at place (day number mod count), ordered by orderDate
async function freeToday() {
	const pics = await new Parse.Query('BunPic').equalTo('isEnable', true).greaterThan('fileSourceSize', 0)
		.exists('picAuthor').exists('fileSource').ascending('orderDate').addAscending('objectId').limit(1000).find(M);
	if (!pics.length) fail('No picture is free today.');
	return pics[Math.floor(Date.now() / 86400000) % pics.length];
}

async function countAll(pic) {
	const n = (cls) => new Parse.Query(cls).equalTo('pic', pic).count(M);
	pic.set({ countWorking: await n('BunWork'), countComplete: await n('BunWorkComplete') });
	await pic.save(null, M);
	return { countWorking: pic.get('countWorking'), countComplete: pic.get('countComplete') };
}

async function checkPioneer(pic) {
	if (!pic.get('pioneer')) {
		const first = await new Parse.Query('BunWorkComplete').equalTo('pic', pic).ascending('createdAt').first(M);
		if (!first) return null;
		pic.set('pioneer', first.get('worker'));
		await pic.save(null, M);
	}
	return pic.get('pioneer').id;
}

async function checkMaxPiece(user) {
	const best = await new Parse.Query('BunWorkComplete').equalTo('worker', user).descending('pieceCount').first(M);
	user.set('maxPiece', best ? best.get('pieceCount') : 0);
	await user.save(null, M);
	return user.get('maxPiece');
}

// MonthlyRankData of this GMT month: the sum of pieceCount of the user's completions in it
async function saveMonthlyRank(user) {
	const now = new Date(), y = now.getUTCFullYear(), m = now.getUTCMonth() + 1;
	const done = await new Parse.Query('BunWorkComplete').equalTo('worker', user)
		.greaterThanOrEqualTo('createdAt', new Date(Date.UTC(y, m - 1, 1))).lessThan('createdAt', new Date(Date.UTC(y, m, 1)))
		.limit(100000).find(M);
	let rank = await new Parse.Query('MonthlyRankData').equalTo('user', user).equalTo('rankYear', y).equalTo('rankMonth', m).first(M);
	if (!rank) rank = new Parse.Object('MonthlyRankData', { user, rankYear: y, rankMonth: m, ACL: acl(['*'], []) });
	rank.set('totalPiece', done.reduce((sum, w) => sum + (w.get('pieceCount') || 0), 0));
	await rank.save(null, M);
	return rank.get('totalPiece');
}

async function buy(req, free) {
	const user = await fresh(me(req));
	const pic = await get('BunPic', req.params.picID, 'Picture');
	if (pic.get('isEnable') !== true) fail('This picture is not available.');
	if (free && pic.id !== (await freeToday()).id) fail('This is not today\'s free picture.');
	const mine = (cls, field) => new Parse.Query(cls).equalTo(field, user).equalTo('pic', pic).first(M);
	if (await mine('BunWork', 'user')) fail('You already have this picture.');
	if (await mine('BunWorkComplete', 'worker')) fail('You have already completed this picture.');
	const price = free ? 0 : pic.get('pieceCount');
	await pay(user, price);
	const work = new Parse.Object('BunWork', { user, pic, completeRate: 0, payCoin: price, ACL: acl(['*'], []) });
	await work.save(null, M);
	await countAll(pic);
	return work.id;
}

// the Postgres adapter cannot UPDATE a Bytes column: the jsonb column is written by SQL
async function saveRate(cls, req) {
	const { work } = await ownWork(cls, req);
	const rate = Number(req.params.completeRate), data = req.params.backupData;
	if (!(rate >= 0 && rate <= 1)) fail('completeRate must be from 0 to 1.');
	if (!data || typeof data.base64 !== 'string') fail('backupData must be Bytes.');
	await pool.query(`UPDATE "${cls}" SET "backupData"=$1::jsonb, "completeRate"=$2, "updatedAt"=now() WHERE "objectId"=$3`,
		[JSON.stringify({ __type: 'Bytes', base64: data.base64 }), rate, work.id]);
	return rate;
}

Parse.Cloud.define('GetUserPoint', async (req) => Math.trunc((await fresh(me(req))).get('coin') || 0));

Parse.Cloud.define('PaySignUpPoint', async (req) => {
	const user = await fresh(me(req));
	if (!user.get('email')) fail('Sign up first.');
	if (user.get('signUpPaid')) fail('The sign-up bonus has already been paid.');
	user.set('signUpPaid', true);
	await addCoin(user, SIGN_UP_BONUS);
	return SIGN_UP_BONUS;
});

Parse.Cloud.define('GetFreeForToday', async () => (await freeToday()).id);

Parse.Cloud.define('BuyPuzzle', (req) => buy(req, false));

Parse.Cloud.define('BuyPuzzleFreeForToday', (req) => buy(req, true));

Parse.Cloud.define('CompleteRateSave', (req) => saveRate('BunWork', req));

Parse.Cloud.define('UserBunWorkingRateSave', (req) => saveRate('UserBunWork', req));

// the completion row replaces the work; a bought picture pays back twice its price
Parse.Cloud.define('CompletePuzzle', async (req) => {
	const { user, work } = await ownWork('BunWork', req);
	const pic = await get('BunPic', work.get('pic').id, 'Picture');
	await new Parse.Object('BunWorkComplete', { worker: user, pic, pieceCount: pic.get('pieceCount'), ACL: acl(['*'], []) }).save(null, M);
	await work.destroy(M);
	const reward = 2 * (work.get('payCoin') || 0);
	if (reward) await addCoin(user, reward);
	await countAll(pic);
	await checkPioneer(pic);
	await checkMaxPiece(user);
	await saveMonthlyRank(user);
	return reward;
});

Parse.Cloud.define('DeletePuzzle', async (req) => {
	const { work } = await ownWork('BunWork', req);
	await work.destroy(M);
	await countAll(work.get('pic'));
	return work.id;
});

Parse.Cloud.define('CheckPioneer', async (req) => checkPioneer(await get('BunPic', req.params.bunpicID, 'Picture')));

Parse.Cloud.define('CountAll', async (req) => countAll(await get('BunPic', req.params.bunpicID, 'Picture')));

Parse.Cloud.define('CheckUserMaxPiece', async (req) => checkMaxPiece(await fresh(me(req))));

Parse.Cloud.define('SaveMonthlyRank', async (req) => saveMonthlyRank(me(req)));

// a player of someone else's puzzle pays the use fee, and its maker earns the income share of it
Parse.Cloud.define('MakeNewUserBunWork', async (req) => {
	const user = await fresh(me(req));
	const bun = await get('UserBun', req.params.bunID, 'Puzzle');
	if (bun.get('isEnable') !== true) fail('disable');
	const old = await new Parse.Query('UserBunWork').equalTo('user', user).equalTo('bun', bun).first(M);
	if (old) return old.id;
	const maker = bun.get('bunAuthor');
	let fee = 0;
	if (maker.id !== user.id) {
		const conf = await zconf();
		fee = share(conf.get('userBunUseFee'), bun.get('pieceCount'));
		await pay(user, fee);
		const income = share(conf.get('userBunMakerIncome'), fee);
		if (income) await addCoin(await fresh(maker), income);
	}
	const work = new Parse.Object('UserBunWork', {
		bun, user, bunAuthor: maker, completeRate: 0, isComplete: false, payCoin: fee, ACL: acl([user.id, maker.id], [user.id]),
	});
	await work.save(null, M);
	return work.id;
});

// completion of someone else's puzzle is rewarded once with the complete-reward share
Parse.Cloud.define('UserBunCompletePuzzle', async (req) => {
	const { user, work } = await ownWork('UserBunWork', req);
	if (req.params.bunID && work.get('bun').id !== req.params.bunID) fail('This work is not of that puzzle.');
	if (work.get('isComplete')) return 0;
	const bun = await get('UserBun', work.get('bun').id, 'Puzzle');
	work.set({ isComplete: true, completeRate: 1 });
	await work.save(null, M);
	const reward = bun.get('bunAuthor').id === user.id ? 0 : share((await zconf()).get('userBunCompleteReward'), bun.get('pieceCount'));
	if (reward) await addCoin(user, reward);
	return reward;
});

// a player's new entry in the Open Gallery costs ZConf's openGalleryRegFee, and is refused without the coins
Parse.Cloud.beforeSave('UserBunOpenGallery', async (req) => {
	if (req.original || !req.user) return;
	const user = await fresh(req.user);
	const fee = (await zconf()).get('openGalleryRegFee') || 0;
	await pay(user, fee);
});
