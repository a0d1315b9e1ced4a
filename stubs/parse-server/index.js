// Plain stand-in of the game's backend (not the game's real server): a stock parse-server
// on PostgreSQL, with the game's Cloud functions in cloud/main.js. Started by start.sh.
//
// Fixed places, all under stubs/parse-server/data/ (git-ignored):
//   data/mail.log    the mail server's stand-in: each mail sent (password reset) is appended
//                    as one JSON line {"to","subject","text"}
//   data/files/      uploaded ParseFiles (fs files adapter)
//   data/server.log  this process's output (written by start.sh)
// Keys: appId YOUR_PARSE_APPLICATION_ID, clientKey YOUR_PARSE_CLIENT_KEY (as the app gives them),
// masterKey bungeroum-master-key. Database: DATABASE_URI, else the role and database start.sh makes.
const fs = require('fs');
const path = require('path');

const DATA_DIR = path.join(__dirname, 'data');
const MAIL_FILE = path.join(DATA_DIR, 'mail.log');
const MASTER_KEY = 'bungeroum-master-key';
const SERVER_URL = 'http://127.0.0.1:1337/parse';
// cloud/main.js reads it too, for the direct Bytes update
process.env.DATABASE_URI = process.env.DATABASE_URI || 'postgres://bungeroum:bungeroum@127.0.0.1:5432/bungeroum';

fs.mkdirSync(DATA_DIR, { recursive: true });
// the files adapter and parse-server's logger write under the working folder (files/, logs/)
process.chdir(DATA_DIR);
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const mailAdapter = {
	sendMail: async ({ to, subject, text }) => {
		fs.appendFileSync(MAIL_FILE, JSON.stringify({ to, subject, text }) + '\n');
	},
};

ParseServer.startApp({
	appId: 'YOUR_PARSE_APPLICATION_ID',
	clientKey: 'YOUR_PARSE_CLIENT_KEY',
	masterKey: MASTER_KEY,
	appName: 'BUNGEROUM',
	databaseURI: process.env.DATABASE_URI,
	cloud: path.join(__dirname, 'cloud', 'main.js'),
	filesAdapter: new FSFilesAdapter(),
	emailAdapter: mailAdapter,
	serverURL: SERVER_URL,
	publicServerURL: SERVER_URL,
	host: '127.0.0.1',
	port: 1337,
	mountPath: '/parse',
	allowClientClassCreation: true,
	enforcePrivateUsers: false,
	// emails readable by all; without the second option parse-server adds 'email' back to the list
	protectedFields: { _User: { '*': [] } },
	protectedFieldsOwnerExempt: false,
	// signing up an anonymous user sets a password: keep its session valid besides the new one
	revokeSessionOnPasswordReset: false,
	fileUpload: { enableForAnonymousUser: true, enableForPublic: true, enableForAuthenticatedUser: true },
}).then(() => console.log('parse-server stand-in listening on ' + SERVER_URL));
