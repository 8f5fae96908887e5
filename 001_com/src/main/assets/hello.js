// { "framework": "Vue" }
// Placeholder page of the video's ad-image component (the asset DWWXAdImgComponent renders): an empty root view.
new Vue({ el: '#root', render: function (h) { return h('div'); } });
