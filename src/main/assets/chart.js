// Plain chart pages for the report screens (no chart library): the app calls
// createChart(...) / createChart1(...) through loadUrl("javascript:..."); the last object or
// array argument carries the data (see the Echarts*Bean classes), the second argument the unit.
function esc(s) { return String(s == null ? '' : s).replace(/[&<>]/g, function (c) { return {'&': '&amp;', '<': '&lt;', '>': '&gt;'}[c]; }); }
function num(v) { var n = parseFloat(v); return isNaN(n) ? 0 : n; }
function bars(labels, series, unit) {
    var max = 0;
    series.forEach(function (s) { (s.data || []).forEach(function (v) { max = Math.max(max, Math.abs(num(v))); }); });
    var h = '<div class="unit">' + esc(unit) + '</div>';
    labels.forEach(function (label, i) {
        h += '<div class="row"><div class="label">' + esc(label) + '</div>';
        series.forEach(function (s, k) {
            var v = (s.data || [])[i];
            var w = max > 0 ? Math.round(Math.abs(num(v)) * 100 / max) : 0;
            h += '<div class="bar"><span class="fill c' + k + '" style="width:' + w + '%"></span><span class="val">' + esc(s.name) + ' ' + esc(v) + '</span></div>';
        });
        h += '</div>';
    });
    return h;
}
function render(args) {
    var data = null, unit = args.length > 1 ? args[1] : '';
    for (var i = args.length - 1; i >= 0; i--) { if (args[i] !== null && typeof args[i] === 'object') { data = args[i]; break; } }
    var html = '';
    if (data && data.values && data.names) {            // pie: EchartsPieBean
        var labels = data.values.map(function (v) { return v.name; });
        html = bars(labels, [{name: '', data: data.values.map(function (v) { return v.value; })}], data.title || '');
    } else if (data && data.times) {                      // bar / line: EchartsBarBean, EchartsIntBarBean, EchartsLineBean
        var series = [];
        if (data.steps) series.push({name: data.type, data: data.steps});
        if (data.data2) series.push({name: data.type1, data: data.data2});
        if (data.data1) series.push({name: data.type2, data: data.data1});
        if (data.data3 && data.data3.length) series.push({name: data.type3, data: data.data3});
        html = (data.title ? '<div class="title">' + esc(data.title) + '</div>' : '') + bars(data.times, series, unit);
    } else if (Array.isArray(data)) {                     // bar + line: createChart(type, unit, bars, lines, yoy, mom, labels)
        var arrays = [];
        for (var j = 2; j < args.length; j++) { if (Array.isArray(args[j])) arrays.push(args[j]); }
        var labelsArr = arrays.length > 1 ? arrays[arrays.length - 1] : arrays[0].map(function (v, k) { return k + 1; });
        html = bars(labelsArr, arrays.slice(0, Math.max(1, arrays.length - 1)).map(function (a, k) { return {name: '', data: a}; }), unit);
    }
    document.getElementById('chart').innerHTML = html || '<div class="empty">暂无数据</div>';
}
function createChart() { render(Array.prototype.slice.call(arguments)); }
function createChart1() { render(Array.prototype.slice.call(arguments)); }
