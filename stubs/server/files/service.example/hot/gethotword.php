[
 {
  "word": "Weather tomorrow",
  "displayName": "Weather tomorrow",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "1",
  "trend": "up",
  "hint": ""
 },
 {
  "word": "Football scores",
  "displayName": "Football scores",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "2",
  "trend": "down",
  "hint": ""
 },
 {
  "word": "Easy pasta recipes",
  "displayName": "Easy pasta recipes",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "3",
  "trend": "up",
  "hint": ""
 },
 {
  "word": "New phones",
  "displayName": "New phones",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "4",
  "trend": "down",
  "hint": ""
 },
 {
  "word": "Moon phases",
  "displayName": "Moon phases",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "5",
  "trend": "up",
  "hint": ""
 },
 {
  "word": "Local events",
  "displayName": "Local events",
  "url": "",
  "category": "news",
  "source": "stand-in",
  "iconUrl": "",
  "rank": "6",
  "trend": "down",
  "hint": ""
 }
]
