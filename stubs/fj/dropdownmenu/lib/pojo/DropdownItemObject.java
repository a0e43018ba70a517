// Stand-in for the dropdown menu library: one choice of a dropdown (id, shown text, value).
package fj.dropdownmenu.lib.pojo;

public class DropdownItemObject {
    public int id;
    public String text;
    public String value;

    public DropdownItemObject(int id, String text, String value) {
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
