/*
 * Parcelable holder for one picture folder, written and read field by field. writeToParcel and
 * createFromParcel must keep the same order, name first and then the path list, or reading returns
 * the wrong data.
 */
package com.dravitix.lovebabies.pictures.select;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One folder of pictures: its name and the paths of the pictures in it. */
public class FileTraversal implements Parcelable {

	public String filename;
	public List<String> filecontent = new ArrayList<String>();

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild objects from a parcel.
	 */
	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal folder = new FileTraversal();
			folder.filename = source.readString();
			source.readStringList(folder.filecontent);
			return folder;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
