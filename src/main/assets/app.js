// The app's page script, after window.$app and WebViewJavascriptBridge.js: pages read the app through window.app.
window.app = window.$app;
