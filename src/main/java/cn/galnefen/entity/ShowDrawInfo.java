/*
 * Holds the saved annotations of one image, sorted into six lists by shape kind: lines,
 * rectangles, angles, probes, text labels and ellipses. Every shape is built from PointBean
 * coordinates, and probes and ellipses also carry a MeanStdDevBean with measured CT values. There
 * are no setters or value constructors, so the fields can only be filled reflectively, as a JSON
 * reader does. Nothing here computes a size, length or angle from the points.
 */
package cn.galnefen.entity;

import cn.galnefen.image.http.response.BaseResponse;

import java.util.List;

/**
 * numct/find 的返回：一张图像已保存的标注（图像像素坐标）。A null data means nothing is saved.
 */
public class ShowDrawInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each list holds one kind of shape, and each getter returns the stored list itself rather
     * than a copy.
     */
    public static class DataBean {
        private List<LinesBean> lines;
        private List<RectangleRoiBean> rectangleRoi;
        private List<SimpleAngleBean> simpleAngle;
        private List<ProbeBean> probe;
        private List<TextBean> texts;
        private List<EllipticalRoiBean> ellipticalRoi;

        public List<LinesBean> getLines() {
            return lines;
        }

        public List<RectangleRoiBean> getRectangleRoi() {
            return rectangleRoi;
        }

        public List<SimpleAngleBean> getSimpleAngle() {
            return simpleAngle;
        }

        public List<ProbeBean> getProbe() {
            return probe;
        }

        public List<TextBean> getTexts() {
            return texts;
        }

        public List<EllipticalRoiBean> getEllipticalRoi() {
            return ellipticalRoi;
        }

        /**
         * 坐标点
         */
        public static class PointBean {
            /**
             * Floats, so sub-pixel positions survive; x and y must be read together as one point.
             */
            private float x;
            private float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }
        }

        /**
         * 均值、最大、最小CT值（探针只有均值）
         */
        public static class MeanStdDevBean {
            /**
             * All three are plain floats, so a value the answer leaves out reads as 0 and cannot
             * be told apart from a real 0.
             */
            private float mean;
            private float max;
            private float min;

            public float getMean() {
                return mean;
            }

            public float getMax() {
                return max;
            }

            public float getMin() {
                return min;
            }
        }

        /**
         * A straight measurement stored only as its two end points.
         */
        public static class LinesBean {
            private PointBean start;
            private PointBean end;

            public PointBean getStart() {
                return start;
            }

            public PointBean getEnd() {
                return end;
            }
        }

        /**
         * No width or height is stored; any extent must be computed from the two points.
         */
        public static class RectangleRoiBean {
            private PointBean start;
            private PointBean end;

            public PointBean getStart() {
                return start;
            }

            public PointBean getEnd() {
                return end;
            }
        }

        /**
         * Stores three points and no angle value, so any angle must be computed from them.
         */
        public static class SimpleAngleBean {
            private PointBean start;
            private PointBean middle;
            private PointBean end;

            public PointBean getStart() {
                return start;
            }

            public PointBean getMiddle() {
                return middle;
            }

            public PointBean getEnd() {
                return end;
            }
        }

        /**
         * Has only an end point and no start, plus the statistics measured at that spot.
         */
        public static class ProbeBean {
            private PointBean end;
            private MeanStdDevBean meanStdDev;

            public PointBean getEnd() {
                return end;
            }

            public MeanStdDevBean getMeanStdDev() {
                return meanStdDev;
            }
        }

        /**
         * A text label anchored at start; describle holds the label's string.
         */
        public static class TextBean {
            private PointBean start;
            private String describle;

            public PointBean getStart() {
                return start;
            }

            public String getDescrible() {
                return describle;
            }
        }

        /**
         * Stored like a rectangle by two points, plus statistics that include max and min as well
         * as mean.
         */
        public static class EllipticalRoiBean {
            private PointBean start;
            private PointBean end;
            private MeanStdDevBean meanStdDev;

            public PointBean getStart() {
                return start;
            }

            public PointBean getEnd() {
                return end;
            }

            public MeanStdDevBean getMeanStdDev() {
                return meanStdDev;
            }
        }
    }
}
