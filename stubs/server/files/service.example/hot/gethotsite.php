[
 {
  "name": "wikipedia",
  "iconUrl": "https://service.example/hot/icons/wikipedia.png",
  "url": "https://www.wikipedia.org"
 },
 {
  "name": "cnn",
  "iconUrl": "https://service.example/hot/icons/cnn.png",
  "url": "https://edition.cnn.com"
 },
 {
  "name": "bbc",
  "iconUrl": "https://service.example/hot/icons/bbc.png",
  "url": "https://www.bbc.com"
 },
 {
  "name": "weather",
  "iconUrl": "https://service.example/hot/icons/weather.png",
  "url": "https://www.weather.gov"
 },
 {
  "name": "maps",
  "iconUrl": "https://service.example/hot/icons/maps.png",
  "url": "https://www.openstreetmap.org"
 }
]
