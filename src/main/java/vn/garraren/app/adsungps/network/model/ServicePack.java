/*
 * Holds one service pack record with Id, Name, Data, Note and Type, bound to capitalised JSON
 * keys. It can be built field by field or in one constructor call.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePack {
    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Data")
    @Expose
    private int Data;
    @SerializedName("Note")
    @Expose
    private String Note;
    @SerializedName("Type")
    @Expose
    private int Type;

    /**
     * Arguments go in the order id, name, data, note, type. Id, data and type are all int and name
     * and note are both String, so a swapped pair compiles and stores values in the wrong fields.
     */
    public ServicePack(int id, String name, int data, String note, int type) {
        Id = id;
        Name = name;
        Data = data;
        Note = note;
        Type = type;
    }

    public ServicePack() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        Data = data;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
