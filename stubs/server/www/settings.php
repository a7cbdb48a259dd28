{"banner": "banner-unit", "fs": "interstitial-unit", "phone": "9000000001", "wa": "9000000002",
 "youtube": "https://www.youtube.com/@results", "youtube2": "https://www.youtube.com/@charts",
 "youtube3": "https://www.youtube.com/@tips", "fb": "https://www.facebook.com/results"}
