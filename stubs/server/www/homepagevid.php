{"id": 1, "title": "Today's results", "addedon": "16-12-2026", "thumbnail": "thumb.png", "videolink": "today.mp4"}
