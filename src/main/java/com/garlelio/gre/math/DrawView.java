/*
 * A touch-driven freehand drawing surface. Touch down, move and up events build one shared Path
 * through startStroke, continueStroke and finishStroke, and onDraw paints that path in black over
 * a white background each time the view is invalidated. All strokes build up in the same path
 * until clear replaces it.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

  public class DrawView extends View implements View.OnTouchListener {
      public Canvas  canvas;
      public Path  path;
      private Paint  paint;
      
      private float lastX,lastY;
      


    public DrawView(Context context) {
      super(context);
      setFocusable(true);
      setFocusableInTouchMode(true);
  
      this.setOnTouchListener(this);
  
      canvas = new Canvas();
      path = new Path();
  
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setDither(true);
      paint.setColor(Color.BLACK);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeWidth(3);
    }
    
    private void startStroke(float x, float y) {

        path.moveTo(x, y);

        lastX = x;

        lastY = y;

      }
    
    private void finishStroke() {

        path.lineTo(lastX, lastY);

        canvas.drawPath(path, paint);

      }

      private void continueStroke(float x, float y) {

        float dX = Math.abs(x - lastX);

        float dY = Math.abs(y - lastY);

        // Moves under 4 pixels on both axes are ignored, which keeps jitter from adding segments;
        // a move from (10,10) to (12,13) is skipped.
        if (dX >= 4 || dY >= 4) {

          // Curves to the midpoint of the last and new points, with the last point as control;
          // from (0,0) to (8,4) the curve ends at (4,2).
          path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

          lastX = x;

          lastY = y;

        }

      }
      
      public void clear(){
        	
        	// A new Path discards every stroke, and invalidate redraws the view blank and white.
        	path = new Path();
        	invalidate();
        	
        }

    
    

     
    @Override
    protected void onDraw(Canvas canvas ) {
      canvas.drawColor( Color.WHITE);
      canvas.drawPath( path, paint );
    }
    

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      float eventX = event.getX();
      float eventY = event.getY();


      switch (event.getAction()) {

      case MotionEvent.ACTION_DOWN:

        startStroke(eventX, eventY);

        this.invalidate();

        // Returning true on down claims the gesture, so the move and up events reach this
        // listener.
        return true;

      case MotionEvent.ACTION_MOVE:

        continueStroke(eventX, eventY);

        this.invalidate();

        break;

      case MotionEvent.ACTION_UP:

        finishStroke();
        this.invalidate();

        break;
      }
      
      return true;
    }
}
