// Stand-in for the maker's photo-picker module g3.module.pickimage (not served): the slots of a template.
package g3.module.pickimage.entities;

import java.util.ArrayList;

public class ListTemplateModel {
    private final ArrayList<ItemTemplateModel> list = new ArrayList<>();

    public ArrayList<ItemTemplateModel> getList() { return list; }
}
