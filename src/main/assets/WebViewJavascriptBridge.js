// Page side of the jsbridge stand-in (stubs/com/ralreza/jsbridge): talks to the native object HLBridgeNative.
(function () {
    if (window.WebViewJavascriptBridge) return;
    var handlers = {}, callbacks = {}, seq = 0;
    function text(v) { return v == null ? null : (typeof v === 'string' ? v : JSON.stringify(v)); }
    window.WebViewJavascriptBridge = {
        callHandler: function (name, data, callback) {
            var id = '';
            if (callback) { id = 'js_' + (++seq); callbacks[id] = callback; }
            HLBridgeNative.send(name, text(data), id);
        },
        registerHandler: function (name, handler) { handlers[name] = handler; },
        _handleResponse: function (id, data) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) callback(data);
        },
        _handleMessageFromNative: function (name, data, id) {
            var handler = handlers[name];
            var respond = function (answer) { if (id) HLBridgeNative.response(id, text(answer)); };
            if (handler) handler(data, respond); else respond(null);
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
