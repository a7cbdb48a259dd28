[{"id": 1, "title": "Today's results", "addedon": "16-12-2026", "thumbnail": "thumb.png", "videolink": "today.mp4"},
 {"id": 2, "title": "Weekly chart", "addedon": "14-12-2026", "thumbnail": "thumb.png", "videolink": "weekly.mp4"}]
