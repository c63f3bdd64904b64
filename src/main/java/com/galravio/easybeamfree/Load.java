/*
 * Holds one load: a UUID identity, type and reaction-type strings, float positions (a single point
 * plus start and end), double amounts (single, start and end, and x, y and M parts), an angle, and
 * two flags. The public constructor gives each new load a random UUID. The Parcel constructor
 * restores the saved UUID instead. writeToParcel and that constructor share a fixed field order.
 */
package com.galravio.easybeamfree;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Represents a load.
 */
public class Load implements Parcelable {
	
	private UUID idNumber;
	/**
	 * The two strings start out empty rather than null, so getters return "" until they are set.
	 */
	private String type = "";
	private String reactionType = "";
	private float location = 0;
	private float startLocation = 0;
	private float endLocation = 0;
	private double amount = 0;
	private double startAmount = 0;
	private double endAmount = 0;
	private double xAmount = 0;
	private double yAmount = 0;
	private double MAmount = 0;
	private double angle;
	private boolean reactionHasAnswer = false;
	
	/**
	 * Package-private and true by default. It is still written to and read from the parcel like
	 * the other fields.
	 */
	boolean isClockwise = true;
	
	public Load(){

		// Every load made this way gets its own random id, which hasId later compares against.
		idNumber = UUID.randomUUID();
	}
	
	public UUID getId(){
		return this.idNumber;
	}
	
	public void setId(UUID id){
		this.idNumber = id;
	}
	
	/**
	 * Calls equals on the argument, so id must not be null. It returns false when this load's own
	 * id is null.
	 */
	public boolean hasId(UUID id){
		
		if(id.equals(this.idNumber)){
			return true;
		}else{
			return false;
		}
	}
	
	public void setIsClockwise(boolean clockwise){
		this.isClockwise = clockwise;
	}
	
	public boolean getIsClockwise(){
		return this.isClockwise;
	}
	
	public String getType(){
		return this.type;
	}
	
	public void setType(String s){
		this.type = s;
	}
	
	public String getReactionType(){
		return this.reactionType;
	}
	
	public void setReactionType(String s){
		this.reactionType = s;
	}
	
	public float getLocation(){
		return this.location;
	}
	
	public void setLocation(float d){
		this.location = d;
	}
	
	public float getStartLocation(){
		return this.startLocation;
	}
	
	public void setStartLocation(float d){
		this.startLocation = d;
	}
	
	public float getEndLocation(){
		return this.endLocation;
	}
	
	public void setEndLocation(float d){
		this.endLocation = d;
	}
	
	public double getAmount(){
		return this.amount;
	}
	
	public void setAmount(double d){
		this.amount = d;
	}
	
	public double getStartAmount(){
		return this.startAmount;
	}
	
	public void setStartAmount(double d){
		this.startAmount = d;
	}
	public double getEndAmount(){
		return this.endAmount;
	}
	
	public void setEndAmount(double d){
		this.endAmount = d;
	}
	
	public double getAngle(){
		return this.angle;
	}
	
	public double getxAmount() {
		return xAmount;
	}

	public void setxAmount(double xAmount) {
		this.xAmount = xAmount;
	}

	public double getyAmount() {
		return yAmount;
	}

	public void setyAmount(double yAmount) {
		this.yAmount = yAmount;
	}
	
	

	public double getMAmount() {
		return MAmount;
	}

	public void setMAmount(double mAmount) {
		MAmount = mAmount;
	}

	public void setAngle(double angle){
		this.angle = angle;
	}
	
	public boolean isReactionHasAnswer(){
		return reactionHasAnswer;
	}
	
	public void setReactionHasAnswer(boolean hasAnswer){
		reactionHasAnswer = hasAnswer;
	}
	
	/*
	 *  for list view item Parcelable
	 */
	private int mData;
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mData);
		out.writeSerializable(idNumber);
		out.writeString(type);
		out.writeString(reactionType);
		out.writeFloat(location);
		out.writeFloat(startLocation);
		out.writeFloat(endLocation);
		out.writeDouble(amount);
		out.writeDouble(startAmount);
		out.writeDouble(endAmount);
		out.writeDouble(xAmount);
		out.writeDouble(yAmount);
		out.writeDouble(MAmount);
		out.writeDouble(angle);
		// The two booleans are stored as 1 or 0, and the Parcel constructor turns any non-zero
		// value back into true.
		out.writeInt(reactionHasAnswer ? 1 : 0);
		out.writeInt(isClockwise ? 1 : 0);
	}

	public static final Parcelable.Creator<Load> CREATOR = new Parcelable.Creator<Load>() {
		public Load createFromParcel(Parcel in) {
			return new Load(in);
		}

		public Load[] newArray(int size) {
			return new Load[size];
		}
	};
	
	/**
	 * Does not call the public constructor, so no new UUID is made: the id comes from the parcel,
	 * and a restored load keeps the identity it had when it was written.
	 */
	private Load(Parcel in) {
		mData = in.readInt();
		idNumber = (UUID) in.readSerializable();
		type = in.readString();
		reactionType = in.readString();
		location = in.readFloat();
		startLocation = in.readFloat();
		endLocation = in.readFloat();
		amount = in.readDouble();
		startAmount = in.readDouble();
		endAmount = in.readDouble();
		xAmount = in.readDouble();
		yAmount = in.readDouble();
		MAmount = in.readDouble();
		angle = in.readDouble();
		reactionHasAnswer = in.readInt() != 0;
		isClockwise = in.readInt() != 0;
	}
	
}
