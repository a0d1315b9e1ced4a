/*
 * Shows a tilted red stamp shape over the completion scene, optionally sliding in with a
 * shrink-and-fade animation. The constructor builds the shape once from SVG path data. It rotates
 * the shape, scales it to a fixed share of the pane width, and moves it to the origin so that
 * mRect holds only its size. enable then centers that box on a point and fits the path into it.
 * When animated, StampAnimator shares mRect, mRate and pRed with the outer object and refits the
 * path on every step. When the animation finishes, it calls ShotComplete.checkProcAllComplete.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;

public class CompleteStamp extends ZFWResAbstract {

    /**
     * Gates rendering: it stays false until enable is called, so a newly built stamp draws
     * nothing.
     */
    private boolean mIsEnable = false;
    /**
     * Holds the stamp outline in screen coordinates and is transformed in place, so each reshape
     * starts from the path's current bounds rather than from the source data.
     */
    private Path mStampPath;
    /**
     * Scratch objects reused by initPathPosition on every call instead of allocating new ones per
     * animation step.
     */
    private Matrix matrix = new Matrix();
    private RectF tmpRect = new RectF();
    /**
     * Box the path is fitted into. After the constructor it holds the stamp's size at the origin;
     * enable moves it and the animator resizes it.
     */
    private RectF mRect;
    
    private Paint pBurn;
    private Paint pRed;
    
    /**
     * Final box (mGoRect) and the enlarged starting box (mBeforeRect) of the shrink animation;
     * both stay null when enable runs without animation.
     */
    private RectF mGoRect = null;
    private RectF mBeforeRect = null;
    private ShotComplete mShot;
    /**
     * Animation progress, grown geometrically by StampAnimator from 0.01 up to exactly 1; reaching
     * 1 switches rendering to the finished look and ends the animation.
     */
    private float mRate = 0.01f;
    private SoundFXManager mSound;

    public CompleteStamp(ShotComplete shot, SoundFXManager sound) {
        super(1, 1);
        mShot = shot;
        mSound = sound;
        
        // The raw coordinates of this data do not matter, because the block below rotates,
        // rescales and re-origins the parsed path.
        mStampPath = SVG2PathMaker.makePath("M 895.9375 1728.4062 C 887.9265 1728.4062 881.4395 1734.8962 881.4375 1742.9062 L 881.4375 1759.9062 C 881.4395 1767.9133 887.9265 1774.4042 895.9375 1774.4062 L 1021.9375 " +
        		"1774.4062 C 1029.9485 1774.4062 1036.4355 1767.9143 1036.4375 1759.9062 L 1036.4375 1742.9062 C 1036.4375 1734.8962 1029.9485 1728.4062 1021.9375 1728" +
        		".4062 L 895.9375 1728.4062 z M 895.9375 1733.4062 L 1021.9375 1733.4062 C 1027.1825 1733.4163 1031.4275 1737.6602 1031.4375 1742.9062 L 1031.4375" +
        		" 1759.9062 C 1031.4275 1765.1483 1027.1825 1769.3982 1021.9375 1769.4062 L 895.9375 1769.4062 C 890.6925 1769.3962 886.4475 1765.1483 886.4375 1759" +
        		".9062 L 886.4375 1742.9062 C 886.4475 1737.6602 890.6925 1733.4123 895.9375 1733.4062 z M 917.65625 1741.2812 C 916.34825 1741.2812 915.19125 1741" +
        		".5402 914.15625 1742.0312 C 913.12125 1742.5223 912.24925 1743.216 911.53125 1744.125 C 910.81325 1745.034 910.265 1746.104 909.875 1747.375 C 909" +
        		".483 1748.646 909.28125 1750.0762 909.28125 1751.6562 C 909.28125 1753.1643 909.47075 1754.541 909.84375 1755.75 C 910.21575 1756.957 910.7375 1757" +
        		".9897 911.4375 1758.8438 C 912.1375 1759.6978 912.992 1760.3495 914 1760.8125 C 915.009 1761.2775 916.1665 1761.5 917.4375 1761.5 C 918.7085 1761." +
        		"5 919.849 1761.25 920.875 1760.75 C 921.902 1760.252 922.75975 1759.5643 923.46875 1758.6562 C 924.17675 1757.7482 924.71175 1756.6348 925.09375 1755" +
        		".3438 C 925.47475 1754.0547 925.6875 1752.6113 925.6875 1751.0312 C 925.6875 1749.5602 925.488 1748.2393 925.125 1747.0312 C 924.761 1745.8222 924." +
        		"2515 1744.7835 923.5625 1743.9375 C 922.8705 1743.0935 922.02025 1742.4318 921.03125 1741.9688 C 920.04125 1741.5057 918.90925 1741.2812 917.6562" +
        		"5 1741.2812 z M 903.4375 1741.4375 C 902.0395 1741.4375 900.778 1741.6695 899.625 1742.1875 C 898.472 1742.7055 897.47325 1743.441 896.65625 1744.37" +
        		"5 C 895.83925 1745.31 895.204 1746.443 894.75 1747.75 C 894.296 1749.059 894.0625 1750.5015 894.0625 1752.0625 C 894.0625 1753.4795 894.26425 1754" +
        		".7542 894.65625 1755.9062 C 895.04625 1757.0603 895.61675 1758.0357 896.34375 1758.8438 C 897.07075 1759.6518 897.946 1760.2807 899 1760.7188 C 90" +
        		"0.053 1761.1548 901.2545 1761.3638 902.5625 1761.3438 C 902.9625 1761.3438 903.33775 1761.3163 903.71875 1761.2812 C 904.10075 1761.2442 904.5115" +
        		" 1761.197 904.9375 1761.125 C 905.3635 1761.053 905.83475 1760.9415 906.34375 1760.8125 C 906.85175 1760.6855 907.4085 1760.539 908.0625 1760.375 L " +
        		"909.125 1760.125 L 909.21875 1757.4375 C 908.40075 1757.6375 907.706 1757.7872 907.125 1757.9062 C 906.544 1758.0233 905.92625 1758.15 905.28125 1" +
        		"758.25 C 904.63625 1758.349 904.078 1758.4062 903.625 1758.4062 C 902.898 1758.4062 902.2935 1758.2365 901.8125 1757.9375 C 901.3305 1757.6365 900" +
        		".95625 1757.215 900.65625 1756.625 C 900.35625 1756.035 900.127 1755.2905 900 1754.4375 C 899.873 1753.5845 899.8125 1752.609 899.8125 1751.5 C 899" +
        		".8125 1749.158 900.13725 1747.3733 900.78125 1746.1562 C 901.42525 1744.9392 902.5185 1744.3438 904.0625 1744.3438 C 904.4985 1744.3438 905.011" +
        		"75 1744.3787 905.59375 1744.4688 C 906.17475 1744.5608 906.723 1744.6722 907.25 1744.7812 C 907.776 1744.8893 908.397 1745.0367 909.125 1745.2188 L" +
        		" 909.125 1742.25 L 908.1875 1742.0625 C 907.5345 1741.9535 906.98525 1741.8633 906.53125 1741.7812 C 906.07725 1741.6992 905.6665 1741.6488 905.312" +
        		"5 1741.5938 C 904.9585 1741.5407 904.62475 1741.4958 904.34375 1741.4688 C 904.06275 1741.4417 903.7645 1741.4375 903.4375 1741.4375 z M 993.34375" +
        		" 1741.5938 L 993.34375 1746.875 L 998.53125 1744.2812 L 998.53125 1761.0938 L 1004 1761.0938 L 1004 1744.2812 L 1009.125 1746.875 L 1009.125 1741.593" +
        		"8 L 993.34375 1741.5938 z M 927.84375 1741.625 L 927.84375 1761.0938 L 931.125 1761.0938 L 931.125 1747.8125 L 934.75 1761.0312 L 938.5 1761.0312 L " +
        		"942.15625 1747.875 L 942.15625 1761.0938 L 947.28125 1761.0938 L 947.28125 1741.625 L 940.625 1741.625 L 937.75 1752.0625 L 934.875 1741.625 L 927.8437" +
        		"5 1741.625 z M 949.6875 1741.625 L 949.6875 1761.0938 L 955.125 1761.0938 L 955.125 1753.4375 L 956.3125 1753.4375 C 957.5115 1753.4375 958.50775 17" +
        		"53.326 959.34375 1753.125 C 960.17875 1752.926 960.9265 1752.598 961.5625 1752.125 L 961.59375 1752.125 C 962.33775 1751.563 962.9045 1750.854 963.31" +
        		"25 1750 C 963.7215 1749.146 963.9375 1748.23 963.9375 1747.25 C 963.9375 1746.397 963.78575 1745.604 963.46875 1744.875 C 963.15075 1744.15 962.6937" +
        		"5 1743.5393 962.09375 1743.0312 C 961.76675 1742.7572 961.39425 1742.5258 961.03125 1742.3438 C 960.66725 1742.1617 960.2765 1742.0153 959.8125 174" +
        		"1.9062 C 959.3495 1741.7962 958.81875 1741.7245 958.21875 1741.6875 C 957.61875 1741.6525 956.91925 1741.625 956.15625 1741.625 L 949.6875 1741.625" +
        		" z M 965.5 1741.625 L 965.5 1761.1562 L 977.96875 1761.1562 L 977.96875 1755.4375 L 970.96875 1758.3438 L 970.96875 1741.625 L 965.5 1741.625 z M " +
        		"979.75 1741.625 L 979.75 1761.0938 L 992.78125 1761.0312 L 992.78125 1758.3438 L 985.1875 1758.3438 L 985.1875 1752.5 L 991.03125 1752.5 L 991.031" +
        		"25 1749.8125 L 985.1875 1749.8125 L 985.1875 1744.2812 L 992.53125 1744.2812 L 992.53125 1741.625 L 979.75 1741.625 z M 1010.75 1741.625 L 1010.75" +
        		" 1761.0938 L 1023.7812 1761.0312 L 1023.7812 1758.3438 L 1016.1875 1758.3438 L 1016.1875 1752.5 L 1022.0312 1752.5 L 1022.0312 1749.8125 L 1016.1" +
        		"875 1749.8125 L 1016.1875 1744.2812 L 1023.5625 1744.2812 L 1023.5625 1741.625 L 1010.75 1741.625 z M 917.34375 1744.2812 C 917.76175 1744.2812 918." +
        		"1205 1744.3847 918.4375 1744.5938 C 918.7545 1744.8028 919.01025 1745.0745 919.15625 1745.4375 C 919.41025 1746.0025 919.58175 1746.8617 919.71875 " +
        		"1747.9688 C 919.85475 1749.0768 919.9375 1750.3595 919.9375 1751.8125 C 919.9375 1753.1025 919.89025 1754.1682 919.78125 1755.0312 C 919.67325 175" +
        		"5.8953 919.49925 1756.5857 919.28125 1757.0938 C 919.06325 1757.6038 918.78575 1757.9705 918.46875 1758.1875 C 918.14975 1758.4065 917.793 1758.5 9" +
        		"17.375 1758.5 C 916.975 1758.5 916.6215 1758.3853 916.3125 1758.1562 C 916.0035 1757.9292 915.74925 1757.5683 915.53125 1757.0312 C 915.31325 1756" +
        		".4962 915.13925 1755.766 915.03125 1754.875 C 914.92225 1753.986 914.875 1752.8773 914.875 1751.5312 C 914.875 1750.1872 914.9345 1748.9905 915.0" +
        		"625 1747.9375 C 915.1895 1746.8845 915.35775 1746.0508 915.59375 1745.4688 C 915.90175 1744.6707 916.48875 1744.2812 917.34375 1744.2812 z M 955." +
        		"125 1744.2812 L 955.28125 1744.2812 C 956.29825 1744.2812 957.046 1744.52 957.5 1745 C 957.953 1745.482 958.1875 1746.2925 958.1875 1747.4375 C 958." +
        		"2045 1748.6005 957.972 1749.4507 957.5 1749.9688 C 957.027 1750.4858 956.2925 1750.75 955.3125 1750.75 L 955.125 1750.75 L 955.125 1744.2812 z");
        mRect = new RectF();
        // The bounds are refreshed after every transform, because the rotation center, the scale
        // factor and the offset below are each taken from mRect.
        mStampPath.computeBounds(mRect, true);
        
        //한번만..
        {
            Matrix m = new Matrix();
            // Tilts the path 20 degrees counterclockwise around its own center; the bounds are
            // recomputed because the rotated box is wider and taller than before.
            m.postRotate(-20, mRect.centerX(), mRect.centerY());
            mStampPath.transform(m);
            mStampPath.computeBounds(mRect, true);

            // Uniform scale that makes the rotated stamp seven tenths of the pane width; for
            // example, a 700-wide pane and a path 155 units wide give 490 / 155, about 3.16.
            float scale = ZFW.PANE_WIDTH * 7 / 10 / mRect.width();
            m.reset();
            m.postScale(scale, scale);
            mStampPath.transform(m);
            mStampPath.computeBounds(mRect, true);
            
            // Moves the box's top-left corner to the origin, so that mRect becomes a size-only
            // rectangle that enable can later center anywhere.
            mStampPath.offset(-mRect.left, -mRect.top);
            mStampPath.computeBounds(mRect, true);
        }
        
        pRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        pRed.setColor(0xFF770000);
        // The fill starts fully transparent; the animator raises its alpha with progress, and
        // rendering pins it to 255 once finished.
        pRed.setAlpha(0);
        
        pBurn = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Semi-transparent black outline, drawn beneath the red fill only in the finished state;
        // its width follows ZFW.SIZE_RATE.
        pBurn.setColor(0x99000000);
        pBurn.setStyle(Paint.Style.STROKE);
        pBurn.setStrokeWidth(3 * ZFW.SIZE_RATE);
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    @Override
    public void recycle() {
        //여기서 recycle해줄것이 . . .없단다
    }

    @Override
    public void rendering(Canvas c) {
        if (mIsEnable == false) {
            return ;
        }
        
        // During the animation only the fading fill is drawn. At mRate 1 the alpha is forced to
        // 255, which also covers enable without animation, where the animator never raised it.
        if (mRate < 1f) {
            c.drawPath(mStampPath, pRed);
        } else {
            pRed.setAlpha(255);
            c.drawPath(mStampPath, pBurn);
            c.drawPath(mStampPath, pRed);
        }
    }

    public void enable(ScenePlay scene, float centerX, float centerY, boolean doAnimation) {
        // Centers the stamp box on the given point, keeping its current width and height.
        mRect.offsetTo(centerX - mRect.width() / 2, centerY - mRect.height() / 2);
        
        if (doAnimation) {
            mGoRect = new RectF(mRect);
            
            // ww and hh equal the full width and height, so pushing each edge out by them makes
            // the box three times as large around the same center; for example, a 100-wide box
            // spanning 200..300 becomes 100..400.
            float ww = (mRect.width() * 3 - mRect.width()) / 2;
            float hh = (mRect.height() * 3 - mRect.height()) / 2;
            
            // start three times larger and shrink to the target rect
            mRect.left -= ww;
            mRect.right += ww;
            mRect.top -= hh;
            mRect.bottom += hh;
            
            // Snapshot of the enlarged box, used as the animation start, since mRect itself is
            // overwritten on each step.
            mBeforeRect = new RectF(mRect);
            
            scene.motionAdd(new StampAnimator());
        } else {
            // Without animation the stamp appears at final size with the finished look at once,
            // and no completion callback is made from this path.
            mRate = 1f;
        }
        // Fits the path to mRect, which is the enlarged box when animating and the final box
        // otherwise.
        initPathPosition();
        
        mIsEnable = true;
    }

    /**
     * Scales the path non-uniformly so its bounds match mRect's size, then translates it so its
     * top-left corner matches mRect's. Because it works from the path's current bounds, it can be
     * called again whenever mRect changes.
     */
    public void initPathPosition() {
        matrix.reset();
        
        mStampPath.computeBounds(tmpRect, true);
        float sx = mRect.width() / tmpRect.width();
        float sy = mRect.height() / tmpRect.height();
        
        matrix.postScale(sx, sy);
        mStampPath.transform(matrix);
        mStampPath.computeBounds(tmpRect, true);
        // The offset is taken from the bounds after scaling, because scaling about the origin also
        // moves the path.
        mStampPath.offset(-tmpRect.left + mRect.left, -tmpRect.top + mRect.top);
    }
    
    /**
     * Shrinks the stamp from three times its size to final size while fading it in, working on the
     * outer object's mRect, mRate and pRed.
     */
    private class StampAnimator extends ResAnimAbstract {

        @Override
        public void touch() {
            // Geometric growth from 0.01: after 11 steps mRate is about 0.865, and the 12th step
            // gives about 1.297, clamped to 1, so the animation takes 12 steps.
            mRate *= 1.5f;
            if (mRate > 1f) {
                mRate = 1f;
            }
            
            // Each edge is interpolated linearly: mRate 0 gives mBeforeRect and 1 gives mGoRect;
            // at the first step's 0.015 the box is still almost three times its final size.
            mRect.left = mBeforeRect.left + (mGoRect.left - mBeforeRect.left) * mRate;
            mRect.right= mBeforeRect.right + (mGoRect.right - mBeforeRect.right) * mRate;
            mRect.top  = mBeforeRect.top + (mGoRect.top - mBeforeRect.top) * mRate;
            mRect.bottom  = mBeforeRect.bottom + (mGoRect.bottom - mBeforeRect.bottom) * mRate;
            
            // Opacity follows progress; for example, mRate 0.5 gives alpha 127.
            pRed.setAlpha((int)(255 * mRate));
            
            initPathPosition();
        }

        @Override
        public boolean isComplete() {
            return (mRate >= 1f);
        }

        @Override
        public void animAfter() {
            // Once the stamp settles, control returns to ShotComplete, which resets the coin and
            // refreshes the data.
            mShot.checkProcAllComplete();
        }
    }
}
