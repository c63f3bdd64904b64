/*
 * Turns a held button into a repeating stepper for a SeekBar. A press starts a background thread
 * that waits 800 ms, then moves the bar one unit toward 0 or toward its max about every 10 ms
 * until the press ends. onTouch writes the shared volatile buttonPressed flag and the presses
 * counter, and each stepping thread reads them to decide when to stop. When a ScrollView is given,
 * it is kept from intercepting the gesture while the finger is down, so a hold does not turn into
 * a scroll.
 */
package com.galravio.easybeamfree;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;

/**
 * One instance serves one button and one direction, which upOrDown fixes at construction.
 */
public class SeekBarController implements View.OnTouchListener{

    //constants
    public static final int DECREASE = 0;
    public static final int INCREASE = 1;

    private SeekBar seekBar;
    /**
     * Written on the UI thread by onTouch and polled by every stepping thread; volatile so the
     * threads see a release promptly.
     */
    private volatile boolean buttonPressed;
    // Counts presses, so a stepping thread stops when a later press has started its own.
    private volatile int presses;
    private float originalX,originalY;
    private float movedX,movedY;
    private int originalCenterY;
    private int upOrDown;
    private Rect viewRect;
    private Rect originalRect;
    private ScrollView parentScrollView;

    public SeekBarController(SeekBar seekBar, int upOrDown){
        this.seekBar = seekBar;
        this.upOrDown = upOrDown;
        viewRect = new Rect();
        originalRect = new Rect();

    }
    /**
     * Use this form when the button sits inside a ScrollView; the other constructor leaves
     * parentScrollView null, and the null checks in onTouch then skip all scroll handling.
     */
    public SeekBarController(SeekBar seekBar, int upOrDown, ScrollView parentScrollView){
        this.seekBar = seekBar;
        this.upOrDown = upOrDown;
        viewRect = new Rect();
        originalRect = new Rect();

        this.parentScrollView = parentScrollView;
    }

    /**
     * Each ACTION_DOWN starts a new stepping thread, and every thread stops once buttonPressed
     * goes false (on ACTION_UP or ACTION_CANCEL) or a later press has begun.
     */
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                buttonPressed = true;
                // Incremented before the thread is built, so the new thread captures the new count
                // while any older thread now sees a mismatch and leaves its loop.
                presses++;
                view.getDrawingRect(originalRect);
                originalCenterY = originalRect.centerY();
                originalX = event.getX();
                originalY = event.getY();
                if(parentScrollView!=null){
                    // Keeps the ScrollView from claiming the gesture as a scroll while the button
                    // is held.
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }

                switch(upOrDown){
                    case DECREASE:
                        new DecreaseSeekBar(seekBar).start();
                        break;
                    case INCREASE:
                        new IncreaseSeekBar(seekBar).start();
                        break;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                buttonPressed = false;
                if(parentScrollView!=null){
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                movedX = event.getX();
                movedY = event.getY();
                view.getDrawingRect(viewRect);

                // getDrawingRect and getX/getY are both in the view's own coordinates, so this
                // tests whether the finger is still over the button; the int casts truncate the
                // position.
                if(!viewRect.contains((int)movedX,(int)movedY)){
                    //the finger was moved out of the button, stop everything
                    buttonPressed = false;
                    if(parentScrollView!=null){
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private class DecreaseSeekBar extends Thread{

        private SeekBar theSeekBar;
        /**
         * Captured at construction, right after the increment in ACTION_DOWN, so it identifies the
         * press that started this thread.
         */
        private final int press = presses;

        public DecreaseSeekBar(SeekBar theSeekBar){
            this.theSeekBar = theSeekBar;
        }
        public void run(){

            try {
                // A tap released within 800 ms clears buttonPressed first, and a press begun since
                // changes presses, so the loop never runs and the bar does not change.
                sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // At one step per 10 ms sleep, a hold moves the bar about 100 units per second; for
            // example, 0 to a max of 100 takes roughly 1.8 s counting the 800 ms wait.
            while(buttonPressed && press == presses){

                // Clamped at 0: while held the loop keeps running but stops changing the bar.
                if( theSeekBar.getProgress()> 0){
                    theSeekBar.setProgress(theSeekBar.getProgress() - 1);
                }

                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private class IncreaseSeekBar extends Thread{

        private SeekBar theSeekBar;
        private final int press = presses;

        public IncreaseSeekBar(SeekBar theSeekBar){
            this.theSeekBar = theSeekBar;
        }

        public void run(){

            try {
                sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            while(buttonPressed && press == presses){

                // Same loop as DecreaseSeekBar, clamped at getMax instead of 0.
                if(theSeekBar.getProgress() < theSeekBar.getMax()){
                    theSeekBar.setProgress(theSeekBar.getProgress() + 1);
                }

                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
