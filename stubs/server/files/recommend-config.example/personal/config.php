[
 {
  "com.example.notes": {
   "appname": "Notes",
   "pkgname": "com.example.notes",
   "app_description": "Short notes and lists.",
   "icon": "https://recommend-config.example/personal/res/com.example.notes/logo.png",
   "big_resource": "https://recommend-config.example/personal/res/com.example.notes/big.png",
   "tracklink": "https://play.google.com/store/apps/details?id=com.example.notes",
   "ad_interval_min": 30
  }
 },
 {
  "com.example.weather": {
   "appname": "Weather",
   "pkgname": "com.example.weather",
   "app_description": "Forecasts for your city.",
   "icon": "https://recommend-config.example/personal/res/com.example.weather/logo.png",
   "big_resource": "https://recommend-config.example/personal/res/com.example.weather/big.png",
   "tracklink": "https://play.google.com/store/apps/details?id=com.example.weather",
   "ad_interval_min": 30
  }
 },
 {
  "com.example.compass": {
   "appname": "Compass",
   "pkgname": "com.example.compass",
   "app_description": "A compass with a level.",
   "icon": "https://recommend-config.example/personal/res/com.example.compass/logo.png",
   "big_resource": "https://recommend-config.example/personal/res/com.example.compass/big.png",
   "tracklink": "https://play.google.com/store/apps/details?id=com.example.compass",
   "ad_interval_min": 30
  }
 },
 {
  "compat": {
   "recents": [
    {
     "appname": "Notes",
     "pkgname": "com.example.notes",
     "app_description": "Short notes and lists.",
     "icon": "https://recommend-config.example/personal/res/com.example.notes/logo.png",
     "big_resource": "",
     "tracklink": "https://play.google.com/store/apps/details?id=com.example.notes",
     "ad_interval_min": 0
    },
    {
     "appname": "Weather",
     "pkgname": "com.example.weather",
     "app_description": "Forecasts for your city.",
     "icon": "https://recommend-config.example/personal/res/com.example.weather/logo.png",
     "big_resource": "",
     "tracklink": "https://play.google.com/store/apps/details?id=com.example.weather",
     "ad_interval_min": 0
    }
   ]
  }
 }
]
