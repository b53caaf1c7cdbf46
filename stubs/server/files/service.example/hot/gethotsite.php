[
 {
  "name": "Wiki",
  "iconUrl": "",
  "url": "https://wiki.example/"
 },
 {
  "name": "Maps",
  "iconUrl": "",
  "url": "https://maps.example/"
 },
 {
  "name": "Weather",
  "iconUrl": "",
  "url": "https://weather.example/"
 },
 {
  "name": "News",
  "iconUrl": "",
  "url": "https://news.example/"
 }
]
