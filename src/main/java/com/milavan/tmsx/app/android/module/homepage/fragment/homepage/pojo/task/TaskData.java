/*
 * Carries a list of TaskResult items in a Parcel. Unlike the typed-list wrappers, it uses
 * writeList and readList, which store each element together with its class name and need a class
 * loader to rebuild it.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskData implements Parcelable {
    private List<TaskResult> result;

    public static final Parcelable.Creator<TaskData> CREATOR = new Parcelable.Creator<TaskData>() {
        public TaskData createFromParcel(Parcel source) {
            return new TaskData(source);
        }

        public TaskData[] newArray(int size) {
            return new TaskData[size];
        }
    };

    public List<TaskResult> getResult() {
        return result;
    }

    public void setResult(List<TaskResult> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.result);
    }

    public void readFromParcel(Parcel source) {
        // A new ArrayList is made first because readList only appends into the list it is given.
        // If a null list was written, nothing is appended and result ends up empty rather than
        // null.
        this.result = new ArrayList<TaskResult>();
        source.readList(this.result, TaskResult.class.getClassLoader());
    }

    public TaskData() {
    }

    protected TaskData(Parcel in) {
        this.result = new ArrayList<TaskResult>();
        in.readList(this.result, TaskResult.class.getClassLoader());
    }


}
