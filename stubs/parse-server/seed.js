// Seed step of the backend stand-in (not the game's real data), run by start.sh once the server
// answers. 1) Creates every class and column through the schemas API, so
// queries on a column no row has yet work on Postgres (idempotent: adds only what is missing).
// 2) Only when there is no ZConf row yet: uploads generated images (plain coloured blocks, made
// here as PNG) and creates two artists, three pictures, one exhibition, one notice and the ZConf.
const zlib = require('zlib');

const URL = 'http://127.0.0.1:1337/parse';
const HEADERS = { 'X-Parse-Application-Id': 'YOUR_PARSE_APPLICATION_ID', 'X-Parse-Master-Key': 'bungeroum-master-key' };

const S = { type: 'String' }, N = { type: 'Number' }, B = { type: 'Boolean' }, D = { type: 'Date' };
const F = { type: 'File' }, BY = { type: 'Bytes' };
const P = (targetClass) => ({ type: 'Pointer', targetClass });
const SCHEMA = {
	_User: { coin: N, maxPiece: N, reviewed: B, signUpPaid: B },
	_Installation: { lang: S, userRef: P('_User') },
	ZConf: { versionCode: N, versionString: S, versionIsMust: B, mainFirstPage: N, artistOfTheWeek: P('BunPicAuthor'),
		mainExhibition: P('BunExhi'), openGalleryRegFee: N, openGalleryListCount: N, userBunUseFee: N,
		userBunCompleteReward: N, userBunMakerIncome: N },
	BunPicAuthor: { authorName: S, bornYear: N, diedYear: N, picUrl: S, picCount: N },
	BunPic: { picName: S, picAuthor: P('BunPicAuthor'), pioneer: P('_User'), isEnable: B, pieceCount: N,
		countWorking: N, countComplete: N, imageWidth: N, imageHeight: N, cellSize: N, padLeft: N, padTop: N,
		padRight: N, padBottom: N, filePreview: F, fileSource: F, fileSourceSize: N, fileMap: F, orderDate: D },
	BunExhi: { title: S, posterUrl: S, posterWidth: N, posterHeight: N, bannerUrl: S, bannerWidth: N, bannerHeight: N,
		relationPics: { type: 'Relation', targetClass: 'BunPic' }, isEnable: B, moreinfoUrl_default: S },
	BunNotice: { title_default: S, url_default: S, isEnable: B },
	// payCoin (the price paid) is the stand-in's own column: CompletePuzzle pays back twice that
	BunWork: { user: P('_User'), pic: P('BunPic'), completeRate: N, backupData: BY, payCoin: N },
	BunWorkComplete: { worker: P('_User'), pic: P('BunPic'), pieceCount: N },
	MonthlyRankData: { rankYear: N, rankMonth: N, user: P('_User'), totalPiece: N },
	UserBun: { bunAuthor: P('_User'), isEnable: B, bunName: S, md5: S, imageWidth: N, imageHeight: N, cellSize: N,
		pieceCount: N, padLeft: N, padTop: N, padRight: N, padBottom: N },
	UserBunThumbs: { bun: P('UserBun'), fileThumb: F, tmpMod: N },
	UserBunOpenGallery: { bun: P('UserBun'), bunAuthor: S, pieceCount: N, bunFileName: S, fileBun: F, fileThumb: F,
		bunFileSize: N },
	UserBunWork: { bun: P('UserBun'), user: P('_User'), bunAuthor: P('_User'), completeRate: N, isComplete: B,
		backupData: BY, payCoin: N },
};

async function api(method, path, body, contentType) {
	const r = await fetch(URL + path, {
		method,
		headers: { ...HEADERS, 'Content-Type': contentType || 'application/json' },
		body: body === undefined ? undefined : contentType ? body : JSON.stringify(body),
	});
	const json = await r.json();
	if (!r.ok) throw new Error(method + ' ' + path + ': ' + JSON.stringify(json));
	return json;
}

// A PNG (8-bit RGB) of w x h pixels, colour(x, y) giving [r, g, b].
function png(w, h, colour) {
	const raw = Buffer.alloc((w * 3 + 1) * h);
	for (let y = 0; y < h; y++) {
		for (let x = 0; x < w; x++) raw.set(colour(x, y), y * (w * 3 + 1) + 1 + x * 3);
	}
	const chunk = (type, data) => {
		const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
		len.writeUInt32BE(data.length);
		crc.writeUInt32BE(zlib.crc32(td));
		return Buffer.concat([len, td, crc]);
	};
	const ihdr = Buffer.alloc(13);
	ihdr.writeUInt32BE(w, 0);
	ihdr.writeUInt32BE(h, 4);
	ihdr.set([8, 2, 0, 0, 0], 8);
	return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
		chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

const solid = (w, h, rgb) => png(w, h, () => rgb);

async function upload(name, buf) {
	const f = await api('POST', '/files/' + name, buf, 'image/png');
	return { file: { __type: 'File', name: f.name }, url: f.url };
}

const ptr = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const PUBLIC_READ = { '*': { read: true } };
const create = async (cls, fields) => (await api('POST', '/classes/' + cls, { ACL: PUBLIC_READ, ...fields })).objectId;

async function makeSchema() {
	const have = {};
	for (const c of (await api('GET', '/schemas')).results) have[c.className] = c.fields;
	for (const [cls, fields] of Object.entries(SCHEMA)) {
		const missing = {};
		for (const [name, type] of Object.entries(fields)) if (!have[cls] || !have[cls][name]) missing[name] = type;
		if (!have[cls]) await api('POST', '/schemas/' + cls, { className: cls, fields: missing });
		else if (Object.keys(missing).length) await api('PUT', '/schemas/' + cls, { className: cls, fields: missing });
	}
}

// Pictures: a grid of cols x rows cells of cellSize px with a pad on every side; a piece is pw x ph cells.
const PICS = [
	{ picName: 'Sixteen Blocks', author: 0, cols: 4, rows: 4, cellSize: 100, pad: 20, pw: 1, ph: 1, blue: 60 },
	{ picName: 'Hundred Twenty Blocks', author: 0, cols: 12, rows: 10, cellSize: 60, pad: 0, pw: 1, ph: 1, blue: 140 },
	{ picName: 'Long Blocks', author: 1, cols: 32, rows: 20, cellSize: 30, pad: 12, pw: 2, ph: 1, blue: 220 },
];

// source pixel: each cell a block coloured by its place, with a darker 2 px edge; the pads grey
function sourceColour(p, x, y) {
	const cx = x - p.pad, cy = y - p.pad;
	if (cx < 0 || cy < 0 || cx >= p.cols * p.cellSize || cy >= p.rows * p.cellSize) return [128, 128, 128];
	const c = Math.floor(cx / p.cellSize), r = Math.floor(cy / p.cellSize);
	const rgb = [40 + Math.round(200 * c / (p.cols - 1)), 40 + Math.round(200 * r / (p.rows - 1)), p.blue];
	const ex = cx % p.cellSize, ey = cy % p.cellSize, edge = ex < 2 || ey < 2 || ex >= p.cellSize - 2 || ey >= p.cellSize - 2;
	return edge ? rgb.map((v) => Math.round(v * 0.6)) : rgb;
}

// map colour of piece k (1..): opaque, distinct even in RGB565
const pieceColour = (k) => [(k & 31) << 3, ((k >> 5) & 63) << 2, ((k >> 11) & 31) << 3];

async function seed() {
	if ((await api('GET', '/classes/ZConf?limit=1')).results.length) {
		console.log('seed: a ZConf row exists, nothing seeded');
		return;
	}
	const authors = [];
	for (const [i, a] of [['Block Painter', 1901, 1970, [200, 80, 80]], ['Grid Master', 1950, 0, [80, 80, 200]]].entries()) {
		const portrait = await upload('artist' + i + '.png', solid(120, 160, a[3]));
		const count = PICS.filter((p) => p.author === i).length;
		authors.push(await create('BunPicAuthor', { authorName: a[0], bornYear: a[1], diedYear: a[2], picUrl: portrait.url, picCount: count }));
	}
	const pics = [];
	for (const [i, p] of PICS.entries()) {
		const W = p.cols * p.cellSize + 2 * p.pad, H = p.rows * p.cellSize + 2 * p.pad;
		const src = png(W, H, (x, y) => sourceColour(p, x, y));
		const s = 200 / Math.max(W, H), pw = Math.round(W * s), ph = Math.round(H * s);
		const preview = png(pw, ph, (x, y) => sourceColour(p, Math.floor(x / s), Math.floor(y / s)));
		const perRow = p.cols / p.pw;
		const map = png(p.cols, p.rows, (c, r) => pieceColour(Math.floor(r / p.ph) * perRow + Math.floor(c / p.pw) + 1));
		pics.push(await create('BunPic', {
			picName: p.picName, picAuthor: ptr('BunPicAuthor', authors[p.author]), isEnable: true,
			pieceCount: perRow * (p.rows / p.ph), countWorking: 0, countComplete: 0,
			imageWidth: W, imageHeight: H, cellSize: p.cellSize, padLeft: p.pad, padTop: p.pad, padRight: p.pad, padBottom: p.pad,
			filePreview: (await upload('preview' + i + '.png', preview)).file,
			fileSource: (await upload('source' + i + '.png', src)).file, fileSourceSize: src.length,
			fileMap: (await upload('map' + i + '.png', map)).file,
			orderDate: { __type: 'Date', iso: new Date(Date.now() - (i + 1) * 86400000).toISOString() },
		}));
	}
	const poster = await upload('poster.png', solid(600, 800, [230, 200, 90]));
	const banner = await upload('banner.png', solid(800, 200, [90, 200, 230]));
	const exhi = await create('BunExhi', {
		title: 'Blocks of Colour', posterUrl: poster.url, posterWidth: 600, posterHeight: 800,
		bannerUrl: banner.url, bannerWidth: 800, bannerHeight: 200, isEnable: true, moreinfoUrl_default: URL + '/health',
		relationPics: { __op: 'AddRelation', objects: pics.map((id) => ptr('BunPic', id)) },
	});
	await create('BunNotice', { title_default: 'Welcome to the stand-in server', url_default: URL + '/health', isEnable: true });
	const conf = await create('ZConf', {
		versionCode: 0, versionString: '1.0', versionIsMust: false, mainFirstPage: 3,
		artistOfTheWeek: ptr('BunPicAuthor', authors[0]), mainExhibition: ptr('BunExhi', exhi),
		openGalleryRegFee: 10, openGalleryListCount: 20, userBunUseFee: 0.1, userBunCompleteReward: 0.2, userBunMakerIncome: 0.5,
	});
	console.log('seed: ZConf ' + conf + ', artists ' + authors + ', pictures ' + pics + ', exhibition ' + exhi);
}

makeSchema().then(seed).catch((e) => {
	console.error(e);
	process.exit(1);
});
