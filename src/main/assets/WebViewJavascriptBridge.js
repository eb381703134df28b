// Page side of the jsbridge stand-in (stubs/com/ralreza/jsbridge): talks to the native object HLBridgeNative.
(function () {
    if (window.WebViewJavascriptBridge) return;
    var callbacks = {}, seq = 0;
    function text(v) { return v == null ? null : (typeof v === 'string' ? v : JSON.stringify(v)); }
    window.WebViewJavascriptBridge = {
        callHandler: function (name, data, callback) {
            var id = '';
            if (callback) { id = 'js_' + (++seq); callbacks[id] = callback; }
            HLBridgeNative.send(name, text(data), id);
        },
        _handleResponse: function (id, data) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) callback(data);
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
