package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.RecorderOptions;

import java.text.MessageFormat;

/**
 * A bounded range of values.
 * Recording may be bounded by size, duration, and the number of blocks. In
 * other words, recordings may have a byte size limit, a time limit, and a 
 * limit on the number of blocks to record.  
 * 
 */
public class Progress
{
    
    /** The record block currently being recorded. */
    private int block;

    /** 
     * The maximum value of the range of values represented by the current
     * record block. 
     */
    private long maximum;

    /**
     * The minimum value of the range of values represented by the current
     * record block.
     */
    private long minimum;

    /** 
     * The record options. 
     * This value is null when no recording is set. 
     */
    private RecorderOptions options;

    /** 
     * The current position in the range of values. 
     */
    private long position;

    /** 
     * Creates a progress without record options. 
     */
    public Progress()
    {
    }

    /**
     * Creates a progress for record options.
     * 
     * @param options The record options.
     */
    public Progress(RecorderOptions options)
    {
        this.options = options;
        // The block stays at its default 0 here, while both reset methods set it to -1.
        resetMarkers();
    }

    /**
     * Advances the record block and resets the minimum, maximum, and position.
     */
    public void nextBlock()
    {
        ++block;
        // Bounds are recomputed for each block, so a time limit restarts from the moment the block
        // begins.
        resetMarkers();
    }

    /**
     * Returns the record block to its unset value and resets the minimum,
     *  maximum, and position.
     */
    public void reset()
    {
        options = null;
        // -1 marks no block started; toString(int) returns "" while it holds.
        block = -1;
        resetMarkers();
    }

    /**
     * Resets the record options, returns the record block to its unset value,
     *  and resets the minimum, maximum, and position.
     */
    public void reset(RecorderOptions options)
    {
        this.options = options;
        block = -1;
        resetMarkers();
    }

    /**
     * Resets the minimum and maximum bounds of the range of values based
     *  record options.
     * The current position is set to the minimum.  
     */
    protected final void resetMarkers()
    {
        // Without options the range is 0 to 0 and the position is 0.
        if (options == null)
        {
            minimum = 0;
            maximum = 0;
        }
        else
        {
            switch (options.getDurationUnits())
            {
            case HOURS:
                // Time limits are wall-clock milliseconds. For example, a duration of 2 minutes
                // gives maximum = minimum + 120,000.
                minimum = System.currentTimeMillis();
                maximum = minimum + (options.getDuration() * 1000 * 60 * 60);
                break;

            case MEGABYTES:
                // A size limit counts bytes from 0. For example, a duration of 5 gives maximum =
                // 5,242,880.
                minimum = 0;
                maximum = options.getDuration() * 1024 * 1024;
                break;

            case MINUTES:
                minimum = System.currentTimeMillis();
                maximum = minimum + (options.getDuration() * 1000 * 60);
                break;

            case SECONDS:
                minimum = System.currentTimeMillis();
                maximum = minimum + (options.getDuration() * 1000);
                break;

            // Any other unit leaves minimum and maximum as they were; the position is still moved
            // to the minimum.
            default:
                break;
            }
        }
        position = minimum;
    }

    /**
     * Returns a string representation of the progress of the recording.
     * 
     * @return A string representation of the progress.
     */
    @Override
    public String toString()
    {
        int quantity = (options == null) ? 0 : options.getQuantity();
        int percentComplete = getPercentComplete();
        String s;
        
        // One block shows only the percentage; several blocks also show the 1-based block number
        // and the total.
        if (quantity == 1)
        {
            s = MessageFormat.format(Messages.getString("label.percent.complete"), //$NON-NLS-1$
                    percentComplete);
        }
        else if (quantity > 1)
        {
            s = MessageFormat.format(Messages.getString("label.percent.complete.with.progress"), //$NON-NLS-1$
                    percentComplete, (block + 1), quantity);
        }
        else
        {
            s = "";
        }

        return s; 
    }
    
    /**
     * Returns a string representation of a percentage of the progress. 
     * Useful when the expected range of a job may have changed to a different
     * unit by the time the string is created. For example, if the job is bound
     * by a size limit, it stores position in bytes. However, when spanning
     * records, the labels displayed to users are percentages. 
     */
    public String toString(int percentComplete)
    { 
        int quantity = getQuantity();
        String s;
        
        // A block of -1, or one past the last block, yields an empty string.
        if (block != -1 && block < quantity)
        {
            if (quantity == 1)
            {
                s = MessageFormat.format(Messages.getString("label.percent.complete"), //$NON-NLS-1$
                        percentComplete);
            }
            else if (quantity > 1)
            {
                s = MessageFormat.format(Messages.getString("label.percent.complete.with.progress"), //$NON-NLS-1$
                        percentComplete, (block + 1), quantity);
            }
            else
            {
                s = "";
            }
        }
        else
        {
            s = "";
        }

        return s; 
    }
    
    public int getBlock()
    {
        return block;
    }
    
    /** 
     * Returns the upper bound of the range of current values. 
     */
    public final long getMaximum()
    {
        return maximum;
    }

    /** 
     * Returns the lower bound of the range of current values. 
     */
    public final long getMinimum()
    {
        return minimum;
    }

    /**
     * Returns the progress of the current position within the lower and upper
     *  bounds of the range of values. 
     * 
     * @return The progress of the current range.
     */
    public int getPercentComplete()
    {
        int percentComplete;
        
        // No options means 0 percent, without touching the bounds.
        if (getQuantity() == 0)
        {
            percentComplete = 0;
        }
        else
        {
            // The cast truncates toward zero. For example, a position of 30 in the range 0 to 120
            // gives 25. A position outside the bounds gives a value below 0 or above 100.
            percentComplete = (int) (((double) (position - minimum) / (maximum - minimum)) * 100);
        }
        
        return percentComplete;
    }

    /** 
     * Returns the current position in the range of values. 
     */
    public final long getPosition()
    {
        return position;
    }

    /**
     * Returns the number of record blocks to record.
     * 
     * @return The quantity, or 0 when no record options are set.
     */
    public final int getQuantity()
    {
        return (options == null) ? 0 : options.getQuantity();
    }

    public final void setMaximum(long maximum)
    {
        this.maximum = maximum;
    }

    public final void setMinimum(long minimum)
    {
        this.minimum = minimum;
    }

    public final void setPosition(long position)
    {
        this.position = position;
    }

}
