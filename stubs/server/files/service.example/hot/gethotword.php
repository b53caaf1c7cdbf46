[
 {
  "word": "Northern lights",
  "displayName": "//www.google.com/search?q=Northern+lights",
  "url": "https://www.google.com/search?q=Northern+lights",
  "category": "news",
  "source": "trends",
  "rank": "1",
  "trend": "up",
  "hint": "Northern lights"
 },
 {
  "word": "World cup draw",
  "displayName": "//www.google.com/search?q=World+cup+draw",
  "url": "https://www.google.com/search?q=World+cup+draw",
  "category": "news",
  "source": "trends",
  "rank": "2",
  "trend": "up",
  "hint": "World cup draw"
 },
 {
  "word": "Solar eclipse",
  "displayName": "//www.google.com/search?q=Solar+eclipse",
  "url": "https://www.google.com/search?q=Solar+eclipse",
  "category": "news",
  "source": "trends",
  "rank": "3",
  "trend": "up",
  "hint": "Solar eclipse"
 },
 {
  "word": "Marathon results",
  "displayName": "//www.google.com/search?q=Marathon+results",
  "url": "https://www.google.com/search?q=Marathon+results",
  "category": "news",
  "source": "trends",
  "rank": "4",
  "trend": "up",
  "hint": "Marathon results"
 },
 {
  "word": "New phone launch",
  "displayName": "//www.google.com/search?q=New+phone+launch",
  "url": "https://www.google.com/search?q=New+phone+launch",
  "category": "news",
  "source": "trends",
  "rank": "5",
  "trend": "up",
  "hint": "New phone launch"
 },
 {
  "word": "Space station",
  "displayName": "//www.google.com/search?q=Space+station",
  "url": "https://www.google.com/search?q=Space+station",
  "category": "news",
  "source": "trends",
  "rank": "6",
  "trend": "up",
  "hint": "Space station"
 },
 {
  "word": "Chess championship",
  "displayName": "//www.google.com/search?q=Chess+championship",
  "url": "https://www.google.com/search?q=Chess+championship",
  "category": "news",
  "source": "trends",
  "rank": "7",
  "trend": "up",
  "hint": "Chess championship"
 },
 {
  "word": "Ocean cleanup",
  "displayName": "//www.google.com/search?q=Ocean+cleanup",
  "url": "https://www.google.com/search?q=Ocean+cleanup",
  "category": "news",
  "source": "trends",
  "rank": "8",
  "trend": "up",
  "hint": "Ocean cleanup"
 }
]
