/*
 * Serializable holder for an id, a title and a list of string-keyed maps, each exposed under
 * several names. getId and setId share fileId, getName and the description accessors share
 * fileTitle, and the revisions, items and files accessors share fileList. A value set through any
 * one name is what every alias returns.
 */
package com.seltavio.periodtracker.googledrive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowFile implements Serializable {

	private String fileId;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	private ArrayList<HashMap<String, String>> fileList;

	public ArrayList<HashMap<String, String>> getFileList() {
		return fileList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show
	 * through every list getter.
	 */
	public void setFileList(ArrayList<HashMap<String, String>> fileList) {
		this.fileList = fileList;
	}

	private String fileTitle;

	public String getFileTitle() {
		return fileTitle;
	}

	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}

	public String getId() {
		return fileId;
	}

	public void setId(String id) {
		this.fileId = id;
	}

	public String getName() {
		return fileTitle;
	}

	public String getDescription() {
		return fileTitle;
	}

	public void setDescription(String description) {
		this.fileTitle = description;
	}

	public ArrayList<HashMap<String, String>> getRevisions() {
		return fileList;
	}

	public void setRevisions(ArrayList<HashMap<String, String>> revisions) {
		this.fileList = revisions;
	}

	public ArrayList<HashMap<String, String>> getItems() {
		return fileList;
	}

	public ArrayList<HashMap<String, String>> getFiles() {
		return fileList;
	}
}
