/*
 * Holds the display data for one list row: its section text, an optional list of child strings
 * with a parallel list of numeric values and per-child layout ids, layout and text view ids, an
 * icon id, a load list number, a type string and a load UUID. The per-child setters build the
 * values list and the layout-id array the first time they are used, sized to match the child
 * strings. The object is passed around as a Parcelable, so writeToParcel and the private Parcel
 * constructor must keep their fields in the same order.
 */
package com.galravio.easybeamfree;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Represents a single item within a list.
 */
public class ListItemData implements Parcelable {
	
	private String section;
	private List<String> childrenItems;
	private List<Double> childrenValues;
	private int iconResource;
	private int layoutInt;
	private int textviewInt;
	private int[] childLayoutResources;
	/**
	 * Starts at -1 and keeps that value until setLoadListNumber is called, so -1 marks an item
	 * that has been given no number.
	 */
	private int loadListNumber = -1;
	private String type;
	private UUID loadId;
	
	public ListItemData(){
	}
	
	public ListItemData(String section, int layoutInt, int textviewInt){
		this.section = section;
		this.layoutInt = layoutInt;
		this.textviewInt = textviewInt;
	}
	
	public ListItemData(String section, int layoutInt, int textviewInt, int icon){
		this.section = section;
		this.iconResource = icon;
		this.layoutInt = layoutInt;
		this.textviewInt = textviewInt;
	}
	
	public ListItemData(String section, List<String> childrenItems, int layoutInt, int textviewInt){
		this.section = section;
		this.childrenItems = childrenItems;
		this.layoutInt = layoutInt;
		this.textviewInt = textviewInt;
	}
	
	public UUID getLoadId() {
		return loadId;
	}

	public void setLoadId(UUID loadId) {
		this.loadId = loadId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSection(){
		return this.section;
	}
	
	public void setSection(String s){
		this.section = s;
	}
	
	/**
	 * An item with no child list reports 0 children instead of throwing.
	 */
	public int getChildCount(){
		if(childrenItems == null)
			return 0;
		else
			return childrenItems.size();
	}
	
	/**
	 * The child list must already exist and index must be below its size, because List.set
	 * replaces an entry but never adds one.
	 */
	public void setChildItem(int index, String value){
		childrenItems.set(index, value);
	}
	
	public List<String> getChildrenItems(){
		return this.childrenItems;
	}
	
	public void setChildrenItems(List<String> children){
		this.childrenItems = children;
	}
	
	public List<Double> getChildrenValues(){
		return this.childrenValues;
	}
	
	public void setChildrenValues(List<Double> children){
		this.childrenValues = children;
	}
	
	/**
	 * On the first call the values list is built to the same length as childrenItems and filled
	 * with 0.0. For example, with 3 children, setChildValue(1, 2.5) gives [0.0, 2.5, 0.0]. This
	 * needs childrenItems to be set and index to be below its size.
	 */
	public void setChildValue(int index, double value){
		if(childrenValues == null){
			childrenValues = new ArrayList<>();
			for(int i = 0; i < childrenItems.size(); i++){
				childrenValues.add(0.0);
			}
		}
		
		childrenValues.set(index, value);
	}
	
	/**
	 * Gets the resource ID for this item's icon.
	 */
	public int getIconResource() {
		return iconResource;
	}
	
	public void setIconResource(int icon){
		this.iconResource = icon;
	}
	
	public int getLayoutInt(){
		return this.layoutInt;
	}
	
	public void setLayoutInt(int i){
		this.layoutInt = i;
	}
	
	public int getTextViewInt(){
		return this.textviewInt;
	}
	
	public void setTextViewInt(int i){
		this.textviewInt = i;
	}
	
	public int[] getChildLayoutResources(){
		return childLayoutResources;
	}
	
	public void setChildLayoutResources(int[] ids){
		childLayoutResources = ids;
	}
	
	/**
	 * Works like setChildValue: on the first call every slot is filled with R.layout.load_child,
	 * then only the given index is overwritten. For example, with 2 children,
	 * setChildLayoutResource(0, x) leaves slot 1 at the default.
	 */
	public void setChildLayoutResource(int index, int id){
		if(childLayoutResources == null){
			childLayoutResources = new int[childrenItems.size()];
			for(int i = 0; i < childLayoutResources.length; i++){
				childLayoutResources[i] = R.layout.load_child;
			}
		}
		childLayoutResources[index] = id;
	}
	
	public int getLoadListNumber(){
		return loadListNumber;
	}
	
	public void setLoadListNumber(int num){
		loadListNumber = num;
	}
	
	/*
	 *  for list view item Parcelable
	 */
	private int mData;
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Each write here has a matching read in the Parcel constructor, in the same order, so a field
	 * added or moved in one place must be changed in the other too.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mData);
		out.writeString(section);
		out.writeStringList(childrenItems);
		// Each value is written as a boxed Double, so the reader passes Double's class loader to
		// rebuild the list.
		out.writeList(childrenValues);
		out.writeInt(iconResource);
		out.writeInt(layoutInt);
		out.writeInt(textviewInt);
		out.writeIntArray(childLayoutResources);
		out.writeInt(loadListNumber);
		out.writeString(type);
		out.writeSerializable(loadId);
	}

	public static final Parcelable.Creator<ListItemData> CREATOR = new Parcelable.Creator<ListItemData>() {
		public ListItemData createFromParcel(Parcel in) {
			return new ListItemData(in);
		}

		public ListItemData[] newArray(int size) {
			return new ListItemData[size];
		}
	};
	
	/**
	 * Rebuilds a parceled item by reading fields in exactly the order writeToParcel wrote them.
	 */
	private ListItemData(Parcel in) {
		mData = in.readInt();
		section = in.readString();
		childrenItems = in.createStringArrayList();
		childrenValues = in.readArrayList(Double.class.getClassLoader());
		iconResource = in.readInt();
		layoutInt = in.readInt();
		textviewInt = in.readInt();
		childLayoutResources = in.createIntArray();
		loadListNumber = in.readInt();
		type = in.readString();
		loadId = (UUID) in.readSerializable();
	}
}
