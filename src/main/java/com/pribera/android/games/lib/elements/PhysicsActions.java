/*
 * Gathers stateless static helpers for 2D motion: rotating points in radians or degrees, distances
 * and bearings between points or element centres, and splitting a bearing into X and Y movement
 * shares and speeds. It also finds the extremes of interleaved x,y vertex lists, computes the tip
 * of a two-bone arm, and produces random numbers and random polygon outlines. Bearings use
 * atan2(dx, dy), so 0 lies along the y axis rather than x. The direction and movement helpers read
 * angles in the ±180 range that those bearing methods return.
 */
package com.pribera.android.games.lib.elements;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class PhysicsActions {

    /**
     * Adds addDeg, then corrects by at most one 360 step: 350 + 20 gives 10. Exactly ±360 is kept,
     * and results beyond ±720 stay out of range.
     */
    public static double rotationNormalize(double deg, int addDeg) {
        double ret = deg + addDeg;

        if (ret > 360) {
            ret -= 360;
        }
        else if (ret < -360) {
            ret += 360;
        }

        return ret;
    }

    /**
     * Rotates the point about the origin point by deg, read as radians, and returns a two-element
     * Vector of x then y. Rotating (1, 0) about (0, 0) by π/2 gives about (0, 1).
     */
    public static Vector<Double> getRotatedVector(double originX, double originY, double pointX, double pointY, double deg){
        double rotatedX = originX + ((pointX - originX) * Math.cos(deg) - (pointY - originY) * Math.sin(deg));
        double rotatedY = originY + ((pointX - originX) * Math.sin(deg) + (pointY - originY) * Math.cos(deg));

        Vector<Double> point = new Vector<Double>();
        point.add(rotatedX);
        point.add(rotatedY);
        return point;
    }

    /**
     * Same rotation, with deg read in degrees and converted by Math.toRadians.
     */
    public static Vector<Double> getRotatedVector(double originX, double originY, double pointX, double pointY, double deg, boolean isDegrees){
                //cos 45 = 0.707107  //sin 45 = .707107
        //cos 135 = -0.707107 // sin 135 = .707107


        double rotatedX = originX + ((pointX - originX) * Math.cos(Math.toRadians(deg)) - (pointY - originY) * Math.sin(Math.toRadians(deg)));
        double rotatedY = originY + ((pointX - originX) * Math.sin(Math.toRadians(deg)) + (pointY - originY) * Math.cos(Math.toRadians(deg)));

        Vector<Double> point = new Vector<Double>();
        point.add(rotatedX);
        point.add(rotatedY);
        return point;
    }

    /**
     * Degree rotation like the Vector overload, but the int casts truncate toward zero, so 2.9
     * becomes 2 and -2.9 becomes -2.
     */
    public static Point getRotatedPoint(double originX, double originY, double pointX, double pointY, double deg, boolean isDegrees){
        //cos 45 = 0.707107  //sin 45 = .707107
        //cos 135 = -0.707107 // sin 135 = .707107


        double rotatedX = originX + ((pointX - originX) * Math.cos(Math.toRadians(deg)) - (pointY - originY) * Math.sin(Math.toRadians(deg)));
        double rotatedY = originY + ((pointX - originX) * Math.sin(Math.toRadians(deg)) + (pointY - originY) * Math.cos(Math.toRadians(deg)));

        Point point = new Point();
        point.x = (int)rotatedX;
        point.y = (int)rotatedY;
        return point;
    }

    public static double getDistanceToPoint(double startX, double startY, double endX, double endY){
        return Math.sqrt(Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
    }

    /**
     * atan2 takes dx first, so the bearing is 0 toward +y and 90 toward +x. atan2 stays within
     * ±180, a range rotationNormalize leaves unchanged.
     */
    public static double getAngleToPoint(double startX, double startY, double endX, double endY){
        return rotationNormalize(Math.toDegrees(Math.atan2(endX - startX, endY - startY)));
    }

    /**
     * Rotates p about o by angleD degrees, writes the truncated result back into p and returns
     * that same object.
     */
    public static Point rotatePoint(Point p, Point o, double angleD) {
        double angle = (angleD / 180) * Math.PI;
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);
        double dx = p.x - o.x;
        double dy = p.y - o.y;
        p.x = o.x + (int) (dx * cosAngle - dy * sinAngle);
        p.y = o.y + (int) (dx * sinAngle + dy * cosAngle);
        return p;
    }
    /**
     * Measures atan2 from target to source, then mirrors it by sign. With src at (0, 0) the result
     * is 0 for a target at (0, 10), -90 at (10, 0), 180 at (0, -10) and 90 at (-10, 0).
     */
    public static float getDegreeToPoint(float srcX, float srcY, float targetX, float targetY){
        float degree = 0;

        degree = (float)Math.toDegrees(Math.atan2(srcX - targetX, srcY - targetY));

        degree = (degree < 0 ? -180.0f : 180.0f) - degree;
        return degree;
    }

    /**
     * Returns the bearing before that mirroring: from src (0, 0), a target at (0, -10) gives 0,
     * (0, 10) gives 180 and (10, 0) gives -90.
     */
    public static float getDegreeToPoint360(float srcX, float srcY, float targetX, float targetY){
        return (float)Math.toDegrees(Math.atan2(srcX - targetX, srcY - targetY));
    }

    /**
     * Vertices2 holds x, y pairs, so even indices are x. With justMin the smallest x is returned;
     * otherwise it is averaged with the smallest x from index 2 onward, other than the one found
     * first. Example: x values 4, 1, 3 give minimum 1 at index 2, next 3, result 2. Equal minima
     * return the minimum itself, since only the first index is skipped. An empty list throws on
     * get(0).
     */
    public static float getMinValueX(ArrayList<Float> Vertices2, boolean justMin){
        float min = Float.MAX_VALUE;

        float min2 = Vertices2.get(0);
        int indexOf = -1;
        for(int i=2; i<Vertices2.size(); i+=2){
            if(Vertices2.get(i) < min2){
                indexOf = i;
                min2 = Vertices2.get(i);
            }
        }

        if(justMin){
            min = min2;
        }
        else {
            for(int i=2; i<Vertices2.size(); i+=2){
                if(Vertices2.get(i) < min && i != indexOf ){
                    min = Vertices2.get(i);
                }
            }

            min = (min + min2)/2;
        }

        return min;
    }

    /**
     * Mirror of getMinValueX for the largest x, where justMin means returning the extreme alone.
     */
    public static float getMaxValueX(ArrayList<Float> Vertices2, boolean justMin){
        float max = -Float.MAX_VALUE;

        float max2 = Vertices2.get(0);
        int indexOf = -1;
        for(int i=2; i<Vertices2.size(); i+=2){
            if(Vertices2.get(i) > max2){
                indexOf = i;
                max2 = Vertices2.get(i);
            }
        }

        if(justMin){
            max = max2;
        }
        else {
            for(int i=2; i<Vertices2.size(); i+=2){
                if(Vertices2.get(i) > max && i != indexOf ){
                    max = Vertices2.get(i);
                }
            }

            max = (max + max2)/2;
        }

        return max;
    }


    /**
     * Same as getMinValueX, but over the odd indices (the y values), starting from index 1.
     */
    public static float getMinValueY(ArrayList<Float> Vertices2, boolean justMin){
        float min = Float.MAX_VALUE;

        float min2 = Vertices2.get(1);
        int indexOf = -1;
        for(int i=3; i<Vertices2.size(); i+=2){
            if(Vertices2.get(i) < min2){
                indexOf = i;
                min2 = Vertices2.get(i);
            }
        }

        if(justMin){
            min = min2;
        }
        else {
            for(int i=3; i<Vertices2.size(); i+=2){
                if(Vertices2.get(i) < min && i != indexOf ){
                    min = Vertices2.get(i);
                }
            }

            min = (min + min2)/2;
        }

        return min;
    }

    /**
     * Largest y, or its average with the next-largest, taken over the odd indices.
     */
    public static float getMaxValueY(ArrayList<Float> Vertices2, boolean justMin){
        float max = -Float.MAX_VALUE;

        float max2 = Vertices2.get(1);
        int indexOf = -1;
        for(int i=3; i<Vertices2.size(); i+=2){
            if(Vertices2.get(i) > max2){
                indexOf = i;
                max2 = Vertices2.get(i);
            }
        }

        if(justMin){
            max = max2;
        }
        else {
            for(int i=3; i<Vertices2.size(); i+=2){
                if(Vertices2.get(i) > max && i != indexOf ){
                    max = Vertices2.get(i);
                }
            }

            max = (max + max2)/2;
        }

        return max;
    }

    /**
     * Same mirrored bearing as getDegreeToPoint, between points built from each element's
     * getXpos/getYpos at the given index plus half of its getWidth/getHeight.
     */
    public static float getDegreeToTarget180(Elements srcE, int srcI, Elements targetE, int targetI){
        float degree = 0;

        float targetX = (targetE.getXpos(targetI) + targetE.getWidth() / 2);
        float targetY = (targetE.getYpos(targetI) +  targetE.getHeight() / 2);

        float srcX = (srcE.getXpos(srcI) + srcE.getWidth() / 2);
        float srcY = (srcE.getYpos(srcI) + srcE.getHeight() / 2);

        degree = (float)Math.toDegrees(Math.atan2(srcX - targetX, srcY - targetY));

        degree = (degree < 0 ? -180.0f : 180.0f) - degree;
        return degree;
    }

    /**
     * Unmirrored bearing, as in getDegreeToPoint360, between the same element points.
     */
    public static float getDegreeToTarget360(Elements srcE, int srcI, Elements targetE, int targetI){
        float targetX = (targetE.getXpos(targetI) + targetE.getWidth() / 2);
        float targetY = (targetE.getYpos(targetI) +  targetE.getHeight() / 2);


        float srcX = (srcE.getXpos(srcI) + srcE.getWidth() / 2);
        float srcY = (srcE.getYpos(srcI) + srcE.getHeight() / 2);

        return (float)Math.toDegrees(Math.atan2(srcX - targetX, srcY - targetY));
    }

    /**
     * Returns 1 for a negative angle and 2 for a positive one. It returns 0 for an angle of 0, or
     * when the angle's size is not strictly between preferedTargetHit360 and 180 minus it. With
     * 10: -90 gives 1, 5 gives 0 and 175 gives 0. For getDegreeToPoint angles, negative means the
     * target lies toward +x.
     */
    public static int getDirectionToTargetX(float degree, int preferedTargetHit360){
        int direction = 0;
        if(degree < 0){
            if(Math.abs(degree) > preferedTargetHit360 && Math.abs(degree) < 180-preferedTargetHit360){
                direction = 1;
            }
        }
        else if(degree > 0){
            if(degree > preferedTargetHit360 && degree < 180-preferedTargetHit360){
                direction = 2;
            }
        }

        return direction;
    }

    /**
     * Returns 1 when the angle's size is under 90 - preferedTargetHit360, 2 when it is over 90 +
     * preferedTargetHit360, and 0 otherwise. With 10: 45 gives 1, 135 gives 2 and 85 gives 0. For
     * getDegreeToPoint angles, 1 means toward +y.
     */
    public static int getDirectionToTargetY(float degree, int preferedTargetHit360){
        int direction = 0;
        if (Math.abs(degree) < 90 - preferedTargetHit360){
            direction = 1;
        }
        else if(Math.abs(degree) > 90 + preferedTargetHit360){
            direction = 2;
        }

        return direction;
    }


    /**
     * Linear share of movement along x: 0 at 0 and 180, 1 at 90, and 0.333 at 30. For any angle
     * within ±180, this share and getMovementOfDegreeY sum to 1.
     */
    public static float getMovementOfDegreeX(float degree){
        float speed = 0;

        degree = Math.abs(degree);

        if(degree > 90){
            speed = ((180-degree)/90);
        }
        else {
            speed = (degree/90);
        }

        return speed;
    }

    /**
     * Linear share of movement along y: 1 at 0 and 180, 0 at 90, and 0.667 at 30.
     */
    public static float getMovementOfDegreeY(float degree){
        float speed = 0;

        degree = Math.abs(degree);

        if(degree > 90){
            speed = ((degree-90)/90);
        }
        else {
            speed = ((90-degree)/90);
        }

        return speed;
    }


    /**
     * Returns zero inside the dead zones where getDirectionToTargetX reports 0, and the plain
     * share elsewhere.
     */
    public static float getMovementOfDegreeX(float degree, int preferedTargetHit360){
        if(getDirectionToTargetX(degree, preferedTargetHit360) == 0){
            return 0;
        }
        else {
            return getMovementOfDegreeX(degree);
        }
    }

    /**
     * Returns zero where getDirectionToTargetY reports 0, so angles within preferedTargetHit360 of
     * 90 give no y movement.
     */
    public static float getMovementOfDegreeY(float degree, int preferedTargetHit360){
        if(getDirectionToTargetY(degree, preferedTargetHit360) == 0){
            return 0;
        }
        else {
            return getMovementOfDegreeY(degree);
        }
    }

    /**
     * Blends in a quarter of the other axis, so the x speed is speed * 0.25 at 0 degrees and the
     * full speed at 90.
     */
    public static float calculateSpeedByDegreeX(float degree, float speed){
        float x = getMovementOfDegreeX(degree);
        float y = getMovementOfDegreeY(degree);
        float finalspeed  = speed * (x + y * 0.25f);
        return finalspeed;
    }

    /**
     * Y counterpart: full speed at 0 degrees, a quarter at 90.
     */
    public static float calculateSpeedByDegreeY(float degree, float speed){
        float x = getMovementOfDegreeX(degree);
        float y = getMovementOfDegreeY(degree);
        float finalspeed  = speed * (y + x * 0.25f);
        return finalspeed;
    }


    /**
     * Returns the tip of a two-bone arm with lengths l0 and l1 rooted at (0, 0), bent by the
     * cosine rule and turned toward the target; reversed flips the bend side. Out-of-reach targets
     * are clamped to a straight or folded arm. Example: l0 = l1 = 1, target (1, 1), reversed false
     * gives mid angle -90, midY -1, root angle 90 and tip (1, 1).
     */
    public static Point calc2DBone2Point(boolean reversed, double l0, double l1, double targetX, double targetY){
        double dist2 = targetX*targetX + targetY * targetY;

        double midAngle = 0;
        double midCos = 1;
        double midSin = 0;

        // If the denominator is large enough, then calculate the mid angle based on the cosine rule.
        // Otherwise the bones stay straight (cosine 1, sine 0).
        if((2.0f * l0 * l1) > 1e-4) {
            double denom = 2.0f * l0 * l1;
            double cosAngle = (dist2 - l0*l0 - l1*l1) / denom;
            cosAngle = Math.max(-1.0f, Math.min(1.0f, cosAngle));
            midCos = cosAngle;
            midAngle = Math.acos(cosAngle);
            if(!reversed)
                midAngle = -midAngle;

            midSin = Math.sin(midAngle);

        }

        double midX = l0 + midCos * l1;
        double midY = midSin * l1;
        // Cross and dot first give the root angle that turns the chain toward the target, then
        // the end of the second bone is rotated by that angle.
        double endY = midX * targetY - midY * targetX;
        double endX = midX * targetX + midY * targetY;
        double rootAngle = Math.atan2(endY, endX);
        endX = midX * Math.cos(rootAngle) - midY * Math.sin(rootAngle);
        endY = midX * Math.sin(rootAngle) + midY * Math.cos(rootAngle);

        return new Point((int)endX, (int)endY);
    }


    /**
     * Seeds a new Random from the clock divided by 6 and then multiplied by 5. So calls within the
     * same 6 ms window share a seed and return the same value, which lies in [min, max).
     */
    public static float uniform(float min, float max){
        Random generator = new Random();
        generator.setSeed(((System.currentTimeMillis() / 6L) * 5L));
        return  min + (max - min)*generator.nextFloat();
    }

    /**
     * A fixed seed gives the same value on every call.
     */
    public static float uniform(float min, float max, long seedL){
        Random generator = new Random(seedL);
        return  min + (max - min)*generator.nextFloat();
    }

    /**
     * Builds a random polygon outline as interleaved x, y floats: 2 * point_count values, the
     * layout the min/max helpers read. Irregularity scales the mean step 2π / point_count to bound
     * each angle step. spikeyness * radius is the variance of a Gaussian radius centred on radius
     * and clipped to [0, 2 * radius]; radius 10 with spikeyness 0.4 gives a standard deviation of
     * 2.
     */
    public static ArrayList<Float> createShapeVertices(float x, float y, int point_count, float irregularity, float spikeyness, float radius){
        ArrayList<Float> angle_steps = randomizeShapeAngles(point_count, (float) (irregularity * ((2 * Math.PI) / point_count)));

        float spikeyness2 = spikeyness * radius;

        // now generate the points
        ArrayList<Float> points = new ArrayList<>();

        Random r_gen = new Random();
        // A random start angle in [0, 2π) rotates the whole outline.
        double angle = r_gen.nextFloat() * (2 * Math.PI);
        float r_i;
        float x_i;
        float y_i;

        for(int i =0; i<point_count; i++) {
            r_i = clipShape((float)r_gen.nextGaussian() * (float)Math.sqrt(spikeyness2) + radius, 0, 2 * radius);
            x_i = (float) (r_i * Math.cos(angle));
            y_i = (float) (r_i * Math.sin(angle));
            points.add(x_i);
            points.add(y_i);


            // The steps from randomizeShapeAngles sum to 2π, so the vertices go once around.
            angle += angle_steps.get(i);
        }

        return points;
    }

    private static float clipShape(float x, float min, float max) {
        return Math.min(max, Math.max(x, min));
    }

    private static ArrayList<Float> randomizeShapeAngles(int n, float irregularity) {
        ArrayList<Float> angles = new ArrayList<>();

        // Each step is drawn uniformly from [2π / n - irregularity, 2π / n + irregularity], so
        // with irregularity 0 every step is 2π / n.
        double lower = (2 * Math.PI / n) - irregularity;
        double upper = (2 * Math.PI / n) + irregularity;
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());
        float sum = 0;

        for(int i =0; i<n; i++) {
            double tmp = lower + r.nextFloat() * (upper - lower);
            angles.add((float) tmp);
            sum += tmp;
        }
        // normalize
        float k = (float) (sum / (2 * Math.PI));
        // Dividing by sum / 2π rescales the steps to total 2π, up to float rounding; four steps of
        // π/2 give k = 1.
        for(int i =0; i<n; i++) {
            angles.set(i, (angles.get(i) / k));
        }
        return angles;
    }



    /**
     * Mirrors the angle around ±180 by sign: 30 gives 150, -30 gives -150 and 0 gives 180.
     * Applying it twice returns the input.
     */
    public static double convertTo180(double deg){
        if(deg < 0){
            deg = -180 - deg;
        }
        else {
            deg = 180 - deg;
        }

        return deg;
    }

    /**
     * Negative values get 360 added, so -90 becomes 270. Values above 180 get 180 added, so 200
     * gives 380.
     */
    public static double convertTo180360(double deg){
        if(deg < 0){
            deg += 360;
        }
        else if(deg > 180){
            deg += 180;
        }
        return deg;
    }

    /**
     * Adds 360 to negative values, so -90 becomes 270; non-negative values pass through.
     */
    public static double convertTo360(double deg){
        if(deg < 0){
            return 360 + deg;
        }
        else {
            return deg;
        }
    }

    /**
     * Corrects by a single 360 step: 370 gives 10, 800 gives 440, and exactly ±360 stays.
     */
    public static double rotationNormalize(double deg){
        if(deg > 360){
            deg -= 360;
        }
        else if(deg < -360){
            deg += 360;
        }
        return deg;
    }

    /**
     * Loops until the value lies in (-180, 180], so 540 gives 180 and -180 gives 180.
     */
    public static double rotationNormalize180(double deg) {
        while (deg <= -180) {
            deg += 360;
        }
        while (deg > 180) {
            deg -= 360;
        }

        return deg;
    }
}
