package com.zenmevan.blockparty;

/**
 * Class to hold the parameters for a RadioRecorder object.
 */
public final class RecorderOptions {
	
	/**
	 * Enumeration of duration units.
	 */
	public enum UnitType {
		HOURS, MINUTES, SECONDS, MEGABYTES
	};

	// Defaults
	private UnitType durationUnits = UnitType.MEGABYTES;
	private int duration = 1;
	private int quantity = 0;
	
	/**
	 * Get the duration scaled to milliseconds. If the units are in megabytes, 
	 * then it's converted to bytes.
	 * 
	 * @return duration in milliseconds or bytes
	 */
	public final long getConvertedDuration() {
		int durationInMillis;
		
		// The result is computed in int. It stays correct up to 2147483 seconds, 35791 minutes,
		// 596 hours or 2047 megabytes, and larger values wrap.
		switch (durationUnits) {
		case SECONDS:
			durationInMillis = 1000 * duration;
			break;
		case MINUTES:
			durationInMillis = 1000 * 60 * duration;
			break;
		case HOURS:
			durationInMillis = 1000 * 60 * 60 * duration;
			break;
		case MEGABYTES:
			// The default of 1 megabyte gives 1048576 bytes.
			durationInMillis = duration * 1024 * 1024;
			break;
		default:
			durationInMillis = 0;
			break;
		}
		
		return durationInMillis;
	}
	
	/**
	 * @return the duration in the specified units
	 */
	public final int getDuration() {		
		return duration;
	}
	
	/**
	 * @return the duration units
	 */
	public final UnitType getDurationUnits() {
		return this.durationUnits;
	}
	
	/**
	 * @return recording quantity
	 */
	public final int getQuantity() {
		return quantity;
	}
	
	/**
	 * @return the current time (in millis) for time based recordings, otherwise zero
	 */
	public final long getStart() {
		// Size-based recordings in MEGABYTES have no start time, so this returns 0.
		switch (durationUnits) {
		case SECONDS:
		case MINUTES:
		case HOURS:
			return System.currentTimeMillis();
		default:
			return 0;
		}
	}
	
	/**
	 * Sets the duration for the session. This value is translated to milliseconds
	 * based on the duration units.
	 * 
	 * @param duration the duration to be set
	 */
	public final void setDuration(final int duration) {
		this.duration = duration;
	}
	
	/**
	 * Set the duration units. They cannot be null.
	 * 
	 * @param units duration units
	 */
	public final void setDurationUnits(final UnitType units) {
		// A null value here makes the switch statements throw NullPointerException.
		this.durationUnits = units;
	}
	
	/**
	 * Recording quantity. This option defines the number of recording 
	 * sessions to be performed. Zero specifies a continuous recording
	 * session.
	 * 
	 * @param quantity recording quantity
	 */
	public final void setQuantity(final int quantity) {
		// Zero means the recording is continuous.
		this.quantity = quantity;
	}
}
