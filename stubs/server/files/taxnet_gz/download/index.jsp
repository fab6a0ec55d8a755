<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>掌上办税</title></head>
<body><h3>掌上办税</h3><p>通知公告、办税指南、办税地图、纳税咨询，随时随地办税。</p>
<p><a href="nxtax.apk">下载安卓客户端</a></p></body></html>
