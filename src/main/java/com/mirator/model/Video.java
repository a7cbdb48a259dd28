/*
 * Holds one video's id, title, added-on text and two relative media paths, and returns those paths
 * as full URLs under a fixed library base.
 */
package com.mirator.model;

public class Video {

	private int id = 0;
	private String title = null;
	private String addedon = null;
	private String thumbnail = null;
	private String videolink = null;
	
	public Video(int id, String title, String addedon, String thumbnail,
			String videolink) {
		super();
		this.id = id;
		this.title = title;
		this.addedon = addedon;
		this.thumbnail = thumbnail;
		this.videolink = videolink;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddedon() {
		return addedon;
	}
	public void setAddedon(String addedon) {
		this.addedon = addedon;
	}
	public String getThumbnail() {
		// The stored value is only the relative part, and the base is prepended on every read, so
		// a null thumbnail gives a URL ending in "null" rather than null.
		return "http://media.example/library/"+thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getVideolink() {
		// The link is built the same way, so a stored "clip.mp4" comes back as the library base
		// followed by "clip.mp4".
		return "http://media.example/library/"+videolink;
	}
	public void setVideolink(String videolink) {
		this.videolink = videolink;
	}
	
	
	
}
