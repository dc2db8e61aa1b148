// The knowledge articles listed by knows.html and news/knows.html.
var KNOWS = [
	{ id: "1", newsobj: { title: "什么是空气质量指数(AQI)", time: "2015-03-01",
		content: "空气质量指数(AQI)是定量描述空气质量状况的指数，由PM2.5、PM10、二氧化硫、二氧化氮、臭氧和一氧化碳六项污染物浓度计算得出。0-50为优，51-100为良，101-150为轻度污染，151-200为中度污染，201-300为重度污染，300以上为严重污染。" } },
	{ id: "2", newsobj: { title: "PM2.5是什么", time: "2015-03-08",
		content: "PM2.5指环境空气中空气动力学当量直径小于等于2.5微米的颗粒物，能较长时间悬浮于空气中，可进入人体肺部。污染较重时应减少户外活动，外出佩戴口罩。" } },
	{ id: "3", newsobj: { title: "饮用水源保护区", time: "2015-03-15",
		content: "饮用水水源保护区分为一级保护区和二级保护区。一级保护区内禁止新建、扩建与供水设施和保护水源无关的建设项目，禁止从事网箱养殖、旅游、游泳、垂钓等可能污染饮用水水体的活动。" } },
	{ id: "4", newsobj: { title: "生活中如何节约用水", time: "2015-03-22",
		content: "洗菜、淘米的水可以用来浇花；刷牙时关掉水龙头；选用节水型马桶和淋浴喷头；发现水管漏水及时维修。" } }
];

// Writes one link per article into the element with id "list". The link's URL carries
// {"id":…, "newsobj":…} as its encoded query, which the app reads back from the decoded URL.
function showKnows(detailPage) {
	var list = document.getElementById("list");
	for (var i = 0; i < KNOWS.length; i++) {
		var a = document.createElement("a");
		a.href = detailPage + "?data=" + encodeURIComponent(JSON.stringify(KNOWS[i]));
		a.textContent = KNOWS[i].newsobj.title;
		var li = document.createElement("li");
		li.appendChild(a);
		list.appendChild(li);
	}
}
