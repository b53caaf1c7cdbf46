/*
 * Parses SVG-style path data text into command nodes and replays them onto an
 * android.graphics.Path. parsePathData cuts the string at each command letter, and extractParams
 * turns the text after each letter into floats. toPath then hands the nodes, in order, to
 * drawNode, which keeps a shared six-float state array so that relative commands, smooth curves
 * and closes carry on from where the previous node ended. Elliptical arcs go through drawArc,
 * which finds the ellipse centre and angles, and then through arcToCubics, which emits them as
 * cubic Béziers. createPath runs both stages on a new Path.
 */
package com.midelor.util;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Arrays;

public class PathUtils {
    /**
     * One parsed command: its letter exactly as written (upper case for absolute coordinates,
     * lower case for relative ones) and every number that followed it before the next letter.
     */
    public static class PathDataNode {
        private char type;
        /**
         * May hold several argument groups for one letter; "L1 2 3 4" gives one node with four
         * values, which drawNode draws as two lines.
         */
        private float[] params;

        /**
         * current holds {x, y, ctrlX, ctrlY, subpathStartX, subpathStartY} in absolute coordinates and is updated in place, so
         * the next node continues from where this one ends. previousCmd decides whether S/s and
         * T/t reflect the stored control point.
         */
        private static void drawNode(Path path, float[] current, char previousCmd, char cmd, float[] val) {
            // The state is copied into locals for the loop and written back only after every
            // argument group of this node is drawn.
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            // How many values one repetition of the command consumes; the loop steps through val
            // by this amount. Letters not listed, including M, L, T and their lower-case forms,
            // take pairs. If val's length is not a multiple of incr, the last group indexes past
            // the array and ArrayIndexOutOfBoundsException is thrown.
            int incr;
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns before the loop, so any values are ignored; the current
                    // point and the path's pen move back to the subpath start.
                    path.close();
                    current[0] = current[4];
                    current[1] = current[5];
                    current[2] = current[4];
                    current[3] = current[5];
                    path.moveTo(current[4], current[5]);
                    return;
                default:
                    incr = 2;
                    break;
            }
            // An empty val draws nothing, and the state is written back unchanged.
            for (int i = 0; i < val.length; i += incr) {
                switch (cmd) {
                    case 'A':
                        // The seven values are read as x radius, y radius, rotation in degrees,
                        // the two flags and the end point; drawArc receives the end point first,
                        // and any non-zero flag value counts as set.
                        drawArc(path, currentX, currentY, val[i + 5], val[i + 6], val[i], val[i + 1], val[i + 2], val[i + 3] != 0.0f, val[i + 4] != 0.0f);
                        currentX = val[i + 5];
                        currentY = val[i + 6];
                        // After an arc the stored control point collapses onto the end point.
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'C':
                        path.cubicTo(val[i], val[i + 1], val[i + 2], val[i + 3], val[i + 4], val[i + 5]);
                        currentX = val[i + 4];
                        currentY = val[i + 5];
                        // The second control point is kept so that a following S or s can mirror
                        // it.
                        ctrlPointX = val[i + 2];
                        ctrlPointY = val[i + 3];
                        break;
                    case 'H':
                        path.lineTo(val[i], currentY);
                        currentX = val[i];
                        break;
                    case 'L':
                        path.lineTo(val[i], val[i + 1]);
                        currentX = val[i];
                        currentY = val[i + 1];
                        break;
                    case 'M':
                        path.moveTo(val[i], val[i + 1]);
                        currentX = val[i];
                        currentY = val[i + 1];
                        // Each M pair also becomes the new subpath start that Z returns to; when
                        // one node has several pairs, every pair is a move and the last one sets
                        // the start.
                        current[4] = currentX;
                        current[5] = currentY;
                        break;
                    case 'Q':
                        path.quadTo(val[i], val[i + 1], val[i + 2], val[i + 3]);
                        ctrlPointX = val[i];
                        ctrlPointY = val[i + 1];
                        currentX = val[i + 2];
                        currentY = val[i + 3];
                        break;
                    case 'S':
                        // Reflect the previous cubic control point around the current point
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            // currentX and currentY are reused to hold the first control point,
                            // then replaced by the end point below. Example: a pen at (10, 10)
                            // with a stored control point of (8, 6) gives a first control point of
                            // (12, 14). After any other command the pen itself is used.
                            currentY = (currentY * 2.0f) - ctrlPointY;
                            currentX = (currentX * 2.0f) - ctrlPointX;
                        }
                        path.cubicTo(currentX, currentY, val[i], val[i + 1], val[i + 2], val[i + 3]);
                        ctrlPointX = val[i];
                        ctrlPointY = val[i + 1];
                        currentX = val[i + 2];
                        currentY = val[i + 3];
                        break;
                    case 'T':
                        // Reflect the previous quadratic control point around the current point
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            currentX = (currentX * 2.0f) - ctrlPointX;
                            currentY = (currentY * 2.0f) - ctrlPointY;
                        }
                        path.quadTo(currentX, currentY, val[i], val[i + 1]);
                        // The control point actually used, reflected or not, is stored, so a chain
                        // of T commands keeps mirroring.
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        currentX = val[i];
                        currentY = val[i + 1];
                        break;
                    case 'V':
                        path.lineTo(currentX, val[i]);
                        currentY = val[i];
                        break;
                    case 'Z':
                    case 'z':
                        path.close();
                        break;
                    case 'a':
                        // Only the end point is relative; the radii, rotation and flags are used
                        // as given.
                        drawArc(path, currentX, currentY, val[i + 5] + currentX, val[i + 6] + currentY, val[i], val[i + 1], val[i + 2], val[i + 3] != 0.0f, val[i + 4] != 0.0f);
                        currentX += val[i + 5];
                        currentY += val[i + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'c':
                        path.rCubicTo(val[i], val[i + 1], val[i + 2], val[i + 3], val[i + 4], val[i + 5]);
                        // Stored in absolute form, because reflection in S, s, T and t works on
                        // absolute coordinates.
                        ctrlPointX = val[i + 2] + currentX;
                        ctrlPointY = val[i + 3] + currentY;
                        currentX += val[i + 4];
                        currentY += val[i + 5];
                        break;
                    case 'h':
                        path.rLineTo(val[i], 0.0f);
                        currentX += val[i];
                        break;
                    case 'l':
                        path.rLineTo(val[i], val[i + 1]);
                        currentX += val[i];
                        currentY += val[i + 1];
                        break;
                    case 'm':
                        path.rMoveTo(val[i], val[i + 1]);
                        currentX += val[i];
                        currentY += val[i + 1];
                        current[4] = currentX;
                        current[5] = currentY;
                        break;
                    case 'q':
                        path.rQuadTo(val[i], val[i + 1], val[i + 2], val[i + 3]);
                        ctrlPointX = val[i] + currentX;
                        ctrlPointY = val[i + 1] + currentY;
                        currentX += val[i + 2];
                        currentY += val[i + 3];
                        break;
                    case 's': {
                        float reflectiveCtrlPointX = 0.0f;
                        float reflectiveCtrlPointY = 0.0f;
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            // The mirror is expressed as an offset from the pen because rCubicTo
                            // takes offsets; with a pen at (10, 10) and a control point of (8, 6)
                            // it is (2, 4). Left at (0, 0), the first control point sits on the
                            // pen.
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                        }
                        path.rCubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY, val[i], val[i + 1], val[i + 2], val[i + 3]);
                        ctrlPointX = val[i] + currentX;
                        ctrlPointY = val[i + 1] + currentY;
                        currentX += val[i + 2];
                        currentY += val[i + 3];
                        break;
                    }
                    case 't': {
                        float reflectiveCtrlPointX = 0.0f;
                        float reflectiveCtrlPointY = 0.0f;
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                        }
                        path.rQuadTo(reflectiveCtrlPointX, reflectiveCtrlPointY, val[i], val[i + 1]);
                        // Converted back to absolute form to match how every other branch stores
                        // the control point.
                        ctrlPointX = reflectiveCtrlPointX + currentX;
                        ctrlPointY = reflectiveCtrlPointY + currentY;
                        currentX += val[i];
                        currentY += val[i + 1];
                        break;
                    }
                    case 'v':
                        path.rLineTo(0.0f, val[i]);
                        currentY += val[i];
                        break;
                    default:
                        break;
                }
                // Updated for each group, so within one node the second and later groups of S, s,
                // T or t mirror the group before them.
                previousCmd = cmd;
            }
            // Written back so that the next drawNode call, and any Z, start from this node's end
            // point.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
        }

        // Approximates an elliptical arc with a series of cubic Bezier segments
        private static void arcToCubics(Path path, double cx, double cy, double a, double b, double e1x, double e1y, double theta, double eta1, double sweep) {
            // Splits the sweep into pieces of at most pi/4 radians (45 degrees); a sweep of pi
            // becomes 4 segments. A zero sweep gives zero segments, and nothing is drawn. No
            // moveTo is issued, so the Path must already be at the start point (e1x, e1y).
            int numSegments = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
            double cosTheta = Math.cos(theta);
            double sinTheta = Math.sin(theta);
            double cosEta1 = Math.cos(eta1);
            double sinEta1 = Math.sin(eta1);
            // Products reused in the derivative of the rotated ellipse point with respect to eta,
            // which gives the tangent vector at each end.
            double negACosTheta = -a * cosTheta;
            double bSinTheta = b * sinTheta;
            double negASinTheta = -a * sinTheta;
            double bCosTheta = b * cosTheta;
            double anglePerSegment = sweep / numSegments;
            // ep1 is the tangent at the start angle eta1.
            double ep1y = sinEta1 * negASinTheta + cosEta1 * bCosTheta;
            double ep1x = negACosTheta * sinEta1 - bSinTheta * cosEta1;
            for (int i = 0; i < numSegments; i++) {
                double eta2 = eta1 + anglePerSegment;
                double sinEta2 = Math.sin(eta2);
                double cosEta2 = Math.cos(eta2);
                // e2 is the point on the rotated ellipse at angle eta2 around the centre (cx, cy).
                double e2x = cx + a * cosTheta * cosEta2 - bSinTheta * sinEta2;
                double e2y = cy + a * sinTheta * cosEta2 + bCosTheta * sinEta2;
                double ep2x = negACosTheta * sinEta2 - bSinTheta * cosEta2;
                double ep2y = sinEta2 * negASinTheta + cosEta2 * bCosTheta;
                double segmentAngle = eta2 - eta1;
                double tan = Math.tan(segmentAngle / 2.0);
                // Scales the tangent vectors into control-point offsets, so each cubic leaves and
                // enters tangent to the ellipse. For a 45 degree segment, tan(pi/8) is about
                // 0.4142 and sqrt(3 * 0.1716 + 4) is about 2.1248. Alpha is then 0.7071 * 1.1248 /
                // 3, about 0.265, so on a unit circle each control point sits about 0.265 along
                // the tangent.
                double alpha = Math.sin(segmentAngle) * (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) / 3.0;
                path.cubicTo((float) (e1x + ep1x * alpha), (float) (e1y + ep1y * alpha), (float) (e2x - alpha * ep2x), (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
                // The end point, angle and tangent become the next segment's start, so the
                // segments join without gaps.
                e1y = e2y;
                e1x = e2x;
                eta1 = eta2;
                ep1y = ep2y;
                ep1x = ep2x;
            }
        }

        /**
         * Finds the ellipse centre, start angle and sweep for an arc given by its end points, then
         * hands them to arcToCubics. It takes absolute end points and theta in degrees.
         */
        private static void drawArc(Path path, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
            double thetaRadians = Math.toRadians(theta);
            double cosTheta = Math.cos(thetaRadians);
            double sinTheta = Math.sin(thetaRadians);
            // Map both endpoints into the coordinate space where the ellipse is a unit circle
            double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
            double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
            double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
            double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;
            double dx = x0p - x1p;
            double dy = y0p - y1p;
            double xm = (x0p + x1p) / 2.0;
            double ym = (y0p + y1p) / 2.0;
            // dsq is the squared chord length in unit-circle space; identical end points give 0
            // and draw nothing.
            double dsq = dx * dx + dy * dy;
            if (dsq == 0.0) {
                return;
            }
            // The centre lies on the chord's perpendicular bisector at a distance of sqrt(1 -
            // dsq/4) from its midpoint. disc is that squared distance divided by dsq, so s*dx and
            // s*dy give the offset directly. A negative disc means the chord is longer than the
            // unit circle's diameter of 2.
            double disc = 1.0 / dsq - 0.25;
            if (disc < 0.0) {
                // Radii too small for the endpoints: scale them up and retry
                float adjust = (float) (Math.sqrt(dsq) / 1.99999);
                drawArc(path, x0, y0, x1, y1, a * adjust, b * adjust, theta, isMoreThanHalf, isPositiveArc);
                return;
            }
            double s = Math.sqrt(disc);
            double sdx = dx * s;
            double sdy = s * dy;
            double centerX;
            double centerY;
            // Of the two possible centres, equal flags pick the one on one side of the chord and
            // different flags pick the other.
            if (isMoreThanHalf == isPositiveArc) {
                centerX = xm - sdy;
                centerY = ym + sdx;
            } else {
                centerX = xm + sdy;
                centerY = ym - sdx;
            }
            double eta0 = Math.atan2(y0p - centerY, x0p - centerX);
            // The difference of two atan2 results lies between -2pi and 2pi, and its sign may
            // disagree with the requested direction.
            double sweep = Math.atan2(y1p - centerY, x1p - centerX) - eta0;
            // Adds or removes one full turn so the sign matches isPositiveArc; for example, a
            // sweep of -pi/2 with isPositiveArc true becomes 3pi/2.
            if (isPositiveArc != (sweep >= 0.0)) {
                if (sweep > 0.0) {
                    sweep -= 6.283185307179586;
                } else {
                    sweep += 6.283185307179586;
                }
            }
            // Undoes the unit-circle mapping: scales by the radii, then rotates by theta back into
            // path coordinates.
            double scaledCenterX = centerX * a;
            double scaledCenterY = centerY * b;
            arcToCubics(path, scaledCenterX * cosTheta - scaledCenterY * sinTheta, scaledCenterX * sinTheta + scaledCenterY * cosTheta, a, b, x0, y0, thetaRadians, eta0, sweep);
        }

        public static void toPath(PathDataNode[] nodes, Path path) {
            // The state starts at zero, so a leading relative command counts from (0, 0), and a Z
            // before any M returns there.
            float[] current = new float[6];
            // Starting from 'm' means a first S, s, T or t has nothing to mirror and uses the pen
            // as its control point.
            char previousCmd = 'm';
            for (int i = 0; i < nodes.length; i++) {
                PathDataNode node = nodes[i];
                drawNode(path, current, previousCmd, node.type, node.params);
                previousCmd = nodes[i].type;
            }
        }

        /**
         * Nodes are created only through addNode.
         */
        private PathDataNode(char type, float[] params) {
            this.type = type;
            this.params = params;
        }
    }

    /**
     * Returns the index of the first space or comma at or after start, or -1 when neither occurs.
     * Other characters, such as tabs, newlines or a minus sign between numbers, do not split
     * numbers, so text like "1-2" reaches Float.parseFloat whole and throws NumberFormatException.
     */
    private static int nextSeparatorIndex(String str, int start) {
        int spaceIndex = str.indexOf(' ', start);
        int commaIndex = str.indexOf(',', start);
        if (spaceIndex == -1) {
            return commaIndex;
        }
        if (commaIndex == -1) {
            return spaceIndex;
        }
        return commaIndex <= spaceIndex ? commaIndex : spaceIndex;
    }

    private static void addNode(ArrayList<PathDataNode> list, char cmd, float[] params) {
        list.add(new PathDataNode(cmd, params));
    }

    /**
     * Returns the index of the next command letter at or after i, or the string length when none
     * is left.
     */
    private static int nextCommandIndex(String str, int i) {
        while (i < str.length()) {
            char c = str.charAt(i);
            // True for any ASCII letter except 'e' and 'E', so exponent notation stays part of a
            // number.
            if ((((c - 'A') * (c - 'Z') <= 0) || ((c - 'a') * (c - 'z') <= 0)) && c != 'e' && c != 'E') {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Assumes the string begins with a command letter, since character 0 of each slice is taken as
     * the type. start marks the current letter and end the first index searched for the next one.
     * An empty string yields an empty array.
     */
    public static PathDataNode[] parsePathData(String str) {
        ArrayList<PathDataNode> list = new ArrayList<>();
        int start = 0;
        int end = 1;
        while (end < str.length()) {
            int nextCommandIndex = nextCommandIndex(str, end);
            // Each slice runs from one command letter up to the next; "M0 0L5 5" gives "M0 0" and
            // "L5 5".
            String substring = str.substring(start, nextCommandIndex);
            addNode(list, substring.charAt(0), extractParams(substring));
            start = nextCommandIndex;
            end = nextCommandIndex + 1;
        }
        // Catches a letter that is the string's last character, which the loop never slices. For
        // "M0 0Z" the loop stops with start at 4 and end at 5, so Z is added with no values. The
        // same branch handles a string that is a single letter.
        if (end - start == 1 && start < str.length()) {
            addNode(list, str.charAt(start), new float[0]);
        }
        return (PathDataNode[]) list.toArray(new PathDataNode[list.size()]);
    }

    /**
     * Parse errors, such as a NumberFormatException from extractParams, propagate to the caller.
     */
    public static Path createPath(String str) {
        Path path = new Path();
        PathDataNode[] nodes = parsePathData(str);
        if (nodes != null) {
            PathDataNode.toPath(nodes, path);
            return path;
        }
        return null;
    }

    private static float[] extractParams(String str) {
        // Z and z take no values, so any text after them is ignored.
        if ((str.charAt(0) == 'z') | (str.charAt(0) == 'Z')) {
            return new float[0];
        }
        // One slot per character is an upper bound, since each number needs at least one
        // character; copyOf trims the array to the count actually parsed.
        float[] results = new float[str.length()];
        int start = 1;
        int count = 0;
        while (true) {
            int nextSeparatorIndex = nextSeparatorIndex(str, start);
            if (nextSeparatorIndex < 0) {
                break;
            }
            // Skips the empty tokens produced by adjacent separators, as in "1, 2".
            if (start < nextSeparatorIndex) {
                results[count] = Float.parseFloat(str.substring(start, nextSeparatorIndex));
                count++;
            }
            start = nextSeparatorIndex + 1;
        }
        // The last number has no separator after it and is parsed here; "L10,20 30" gives [10, 20,
        // 30].
        if (start < str.length()) {
            results[count] = Float.parseFloat(str.substring(start, str.length()));
            count++;
        }
        return Arrays.copyOf(results, count);
    }
}
