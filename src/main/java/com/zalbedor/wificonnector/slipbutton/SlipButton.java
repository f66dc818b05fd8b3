/*
 * Draws a two-state slide switch from bitmaps and turns touch gestures into on/off changes.
 * Construction decodes seven images and registers the view as its own touch listener. onTouch
 * updates isOn, dragging, touchX and the changedToOn/changedToOff flags, then calls invalidate so
 * that onDraw picks an image from those same fields. A registered OnSlipChangeListener hears the
 * result when the finger lifts. setSize rescales every image by the factor that maps the back
 * image to the requested size.
 */
package com.zalbedor.wificonnector.slipbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbedor.hotspot.HotspotActivity;
import com.zalbedor.hotspot.R;
import com.zalbedor.util.image.ImageUtils;

public class SlipButton extends View implements View.OnTouchListener {
    /**
     * Current switch state; it is public, so it can also be set from outside, and onDraw reads it
     * on the next redraw.
     */
    public boolean isOn;
    /**
     * Set to true when a gesture switches the state on, as changedToOff is when it switches off;
     * this class never clears them, and while one is set onDraw shows the disabled image for that
     * state.
     */
    public boolean changedToOn=false;
    public boolean changedToOff=false;
    private Bitmap bitmapOn, bitmapOff, bitmapBack,bitmapOnDisabled, bitmapOffDisabled,bitmapOnSliding, bitmapOffSliding;
    /**
     * downX is the press position; touchX is the x the sliding knob is centred on while dragging.
     */
    private float downX, touchX;
    private boolean dragging = false;
    /**
     * Guards the listener call in onTouch; it becomes true once setOnSlipChangeListener is called.
     */
    private boolean hasListener = false;
    private OnSlipChangeListener listener;

    public SlipButton(Context context) {
        super(context);
        loadBitmaps();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        loadBitmaps();

    }
    /**
     * Decodes the images at resource size; setSize may later replace each with a scaled copy, so
     * onDraw and onTouch measure whichever bitmaps are current.
     */
    private void loadBitmaps() {
        this.bitmapOn = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_opended);
        this.bitmapOff = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_closed);
        this.bitmapBack = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_back);
        this.bitmapOnDisabled= BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_opendeddisable);
        this.bitmapOffDisabled= BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_closeddisable);
        this.bitmapOffSliding= BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_closedsliping);
        this.bitmapOnSliding= BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_opendedsliping);

        System.out.println("bg_on.width:" + bitmapOn.getWidth());
        System.out.println("bg_off.width:" + bitmapOff.getWidth());
        System.out.println("slip_btn.width:" + bitmapBack.getWidth());
        System.out.println("init()" + bitmapOff.getWidth());
        // Routing touches to this object's onTouch is what makes the switch respond; without it
        // the state never changes.
        setOnTouchListener(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        System.out.println("go into onDraw()");
        super.onDraw(canvas);

        Paint paint = new Paint();

        // 滑动到前半段与后半段的背景不同，在此做判断和处理
        if (this.dragging) {
            //如果拖动
            canvas.drawBitmap(bitmapBack, 0, 0, paint);

            // The knob is centred under the finger using integer half width, then clamped to
            // 0..back width minus knob width: with back 100 and knob 40, touchX 90 gives 70, cut
            // to 60; touchX 10 gives -10, raised to 0.
            float tempLeft;
            if (touchX >= bitmapBack.getWidth()) {// 滑动到最右
                //如果滑动到右侧
                tempLeft = bitmapBack.getWidth() - bitmapOnSliding.getWidth()/ 2;
            } else {// 滑动中...
                //如果在中间拖动
                tempLeft = touchX - bitmapOnSliding.getWidth()/ 2;
            }
            if (tempLeft < 0){
                //drawbitmap位移时不能小于0
                tempLeft = 0;
            }
            else if (tempLeft > bitmapBack.getWidth()- bitmapOnSliding.getWidth()) {
                //drawbitmap位移时不能大于bg.width-slip.width
                tempLeft = bitmapBack.getWidth() - bitmapOnSliding.getWidth();
            }

                // The finger's half of the track picks the image, not the knob position: with
                // width 100, touchX 50 already shows the on image. Both images are placed using
                // the on-sliding width.
                if (touchX >= bitmapBack.getWidth() / 2) {
                    //如果滑到后半段
                    canvas.drawBitmap(bitmapOnSliding, tempLeft, 0, paint);
                } else {
                    //如果滑到前半段
                    canvas.drawBitmap(bitmapOffSliding, tempLeft, 0, paint);
                }



        } else {
            //没有拖动
            if (isOn) {
                //开关状态
                if(changedToOn){
                    //如果是刚切换为打开状态
                    float offsetX=bitmapBack.getWidth() - bitmapOnDisabled.getWidth();
                    // On images are right-aligned: back width 100 and image width 60 put them at x
                    // 40; off images sit at x 0.
                    canvas.drawBitmap(bitmapOnDisabled, offsetX, 0, paint);
                }else {
                    //如果是正常打开状态
                    float offsetX = bitmapBack.getWidth() - bitmapOn.getWidth();
                    canvas.drawBitmap(bitmapOn, offsetX, 0, paint);
                }
            } else {
                //关闭状态
                if (changedToOff){
                    //如果是刚切换为关闭状态
                    canvas.drawBitmap(bitmapOffDisabled, 0, 0, paint);
                }else {
                    //如果是正常关闭状态
                    canvas.drawBitmap(bitmapOff, 0, 0, paint);
                }
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the static HotspotActivity.toggleAllowed is false, events are ignored but still
        // reported as consumed, with no redraw.
        if(HotspotActivity.toggleAllowed){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press beyond the back image's width or height returns false, leaving the
                    // event unconsumed.
                    if (event.getX() > bitmapBack.getWidth()
                            || event.getY() > bitmapBack.getHeight()) {
                        //如果在范畴外返回false
                        return false;
                    } else {
                        //如果在范围内记录按下值
                        downX = event.getX();
                        touchX = downX;

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Any move event, however small, makes the release a drag decision instead of
                    // a tap.
                    dragging = true;
                    touchX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // After a drag the release x decides: at or beyond half the back width means
                    // on. The listener fires only when that differs from the previous state.
                    if (dragging) {
                        // 滑动起来的判断
                        boolean lastStatus = isOn;
                        if (event.getX() >= (bitmapBack.getWidth() / 2)) {
                            isOn = true;
                            if(lastStatus!=isOn){
                                //如果开启成功
                                changedToOn=true;
                            }
                        } else {
                            isOn = false;
                            if(lastStatus!=isOn){
                                //如果关闭成功
                                changedToOff=true;
                            }
                        }

                        if (hasListener && lastStatus != isOn) {
                            //如果有监听器并且前后状态发生改变，通知监听器状态已改变
                            listener.onSlipChanged(isOn);
                        }
                    } else {
                        //没有滑动起来
                        isOn = !isOn;
                        // A tap with no move always flips the state and always notifies the
                        // listener.
                        if(isOn){
                            changedToOn=true;
                        }
                        else{
                            changedToOff=true;
                        }

                        if (hasListener) {
                            listener.onSlipChanged(isOn);
                        }
                    }
                    dragging = false;
                    break;
                // A cancelled gesture keeps the current state and only ends the drag drawing.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }

            // Redrawing after each accepted event makes the knob follow the finger.
            invalidate();
        }

        return true;

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnSlipChangeListener(OnSlipChangeListener listener) {
        this.hasListener = true;
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        // Ratios come from the old back size before it is replaced, so every image scales by the
        // same factor: back 200x80 resized to 100x40 gives 0.5, turning an 80x80 knob into 40x40;
        // the int casts drop fractions.
        float ratioX=(float)width/this.bitmapBack.getWidth();
        float ratioY=(float)height/this.bitmapBack.getHeight();
        this.bitmapBack=ImageUtils.resizeBitmap(bitmapBack,width,height);
        this.bitmapOn= ImageUtils.resizeBitmap(bitmapOn,(int)(this.bitmapOn.getWidth()*ratioX),(int)(this.bitmapOn.getHeight()*ratioY));
        this.bitmapOff= ImageUtils.resizeBitmap(bitmapOff,(int)(this.bitmapOff.getWidth()*ratioX),(int)(this.bitmapOff.getHeight()*ratioY));
        this.bitmapOnDisabled= ImageUtils.resizeBitmap(bitmapOnDisabled,(int)(this.bitmapOnDisabled.getWidth()*ratioX),(int)(this.bitmapOnDisabled.getHeight()*ratioY));
        this.bitmapOffDisabled= ImageUtils.resizeBitmap(bitmapOffDisabled,(int)(this.bitmapOffDisabled.getWidth()*ratioX),(int)(this.bitmapOffDisabled.getHeight()*ratioY));
        this.bitmapOffSliding= ImageUtils.resizeBitmap(bitmapOffSliding,(int)(this.bitmapOffSliding.getWidth()*ratioX),(int)(this.bitmapOffSliding.getHeight()*ratioY));
        this.bitmapOnSliding= ImageUtils.resizeBitmap(bitmapOnSliding,(int)(ratioX*this.bitmapOnSliding.getWidth()),(int)(ratioY*this.bitmapOnSliding.getHeight()));
    }
}
