/*
 * Holds one image's drawings for serialization to JSON: a uuid and one list per shape kind. Values
 * enter only through setters and the constructors of the nested beans; there are no getters, so
 * Gson reads the fields directly and the field names become the JSON keys. Every point is a
 * PointBean subclass that adds no fields, so each point serializes as x and y under the name of
 * the field that holds it.
 */
package cn.galnefen.entity;

import java.util.List;

/**
 * 一张图像上的标注，上传给 numct/save（JSON 数组中的一项）。
 * Coordinates are image pixels; the keys are the ones numct/find sends back (see ShowDrawInfo).
 */
public class DrawInfo {

    private String uuid;
    private List<RectangleRoiBean> rectangleRoi;
    private List<SimpleAngleBean> simpleAngle;
    private List<ProbeBean> probe;
    private List<LinesBean> lines;
    private List<TextBean> texts;
    private List<EllipticalRoiBean> ellipticalRoi;

    /**
     * Each setter stores the list reference as given; later changes to that list appear in the
     * JSON.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRectangleRoi(List<RectangleRoiBean> rectangleRoi) {
        this.rectangleRoi = rectangleRoi;
    }

    public void setSimpleAngle(List<SimpleAngleBean> simpleAngle) {
        this.simpleAngle = simpleAngle;
    }

    public void setProbe(List<ProbeBean> probe) {
        this.probe = probe;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public void setTexts(List<TextBean> texts) {
        this.texts = texts;
    }

    public void setEllipticalRoi(List<EllipticalRoiBean> ellipticalRoi) {
        this.ellipticalRoi = ellipticalRoi;
    }

    /**
     * 坐标点
     */
    public static class PointBean {
        /**
         * Private with no getters: only serialization reads these values.
         */
        private float x;
        private float y;

        public PointBean(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 矩形：左上、右下两点
     */
    public static class RectangleRoiBean {
        private StartBeanX start;
        private EndBeanXX end;

        public RectangleRoiBean(StartBeanX start, EndBeanXX end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Adds nothing to PointBean; these types only give each role a separate class with the
         * same JSON shape.
         */
        public static class StartBeanX extends PointBean {
            public StartBeanX(float x, float y) {
                super(x, y);
            }
        }

        public static class EndBeanXX extends PointBean {
            public EndBeanXX(float x, float y) {
                super(x, y);
            }
        }
    }

    /**
     * 角度：起点、顶点、终点
     */
    public static class SimpleAngleBean {
        private StartBeanXX start;
        private MiddleBean middle;
        private EndBeanXXX end;

        public SimpleAngleBean(StartBeanXX start, MiddleBean middle, EndBeanXXX end) {
            this.start = start;
            this.middle = middle;
            this.end = end;
        }

        /**
         * Same x and y shape as every other point; only the field name (start, middle, end) tells
         * the roles apart.
         */
        public static class StartBeanXX extends PointBean {
            public StartBeanXX(float x, float y) {
                super(x, y);
            }
        }

        public static class MiddleBean extends PointBean {
            public MiddleBean(float x, float y) {
                super(x, y);
            }
        }

        public static class EndBeanXXX extends PointBean {
            public EndBeanXXX(float x, float y) {
                super(x, y);
            }
        }
    }

    /**
     * CT值探针：位置和CT值
     */
    public static class ProbeBean {
        private EndBean end;
        private MeanStdDevBean meanStdDev;

        public ProbeBean(EndBean end, MeanStdDevBean meanStdDev) {
            this.end = end;
            this.meanStdDev = meanStdDev;
        }

        public static class EndBean extends PointBean {
            public EndBean(float x, float y) {
                super(x, y);
            }
        }

        /**
         * Carries only mean, unlike the ellipse's MeanStdDevBeanX, which also has max and min.
         */
        public static class MeanStdDevBean {
            private float mean;

            public MeanStdDevBean(float mean) {
                this.mean = mean;
            }
        }
    }

    /**
     * 线段：起点、终点
     */
    public static class LinesBean {
        private StartBeanXXX start;
        private EndBeanXXXX end;

        public LinesBean(StartBeanXXX start, EndBeanXXXX end) {
            this.start = start;
            this.end = end;
        }

        public static class StartBeanXXX extends PointBean {
            public StartBeanXXX(float x, float y) {
                super(x, y);
            }
        }

        public static class EndBeanXXXX extends PointBean {
            public EndBeanXXXX(float x, float y) {
                super(x, y);
            }
        }
    }

    /**
     * 文字注释：起点和文字
     */
    public static class TextBean {
        private TextStartBean start;
        /**
         * The field name is the JSON key, so renaming describle changes the key that is sent.
         */
        private String describle;

        public TextBean(TextStartBean start, String describle) {
            this.start = start;
            this.describle = describle;
        }

        /**
         * Like the other point subclasses, it serializes as plain x and y under the key start.
         */
        public static class TextStartBean extends PointBean {
            public TextStartBean(float x, float y) {
                super(x, y);
            }
        }
    }

    /**
     * 椭圆：外接矩形两角，以及均值、最大、最小CT值
     */
    public static class EllipticalRoiBean {
        private StartBean start;
        private EndBeanX end;
        private MeanStdDevBeanX meanStdDev;

        public EllipticalRoiBean(StartBean start, EndBeanX end, MeanStdDevBeanX meanStdDev) {
            this.start = start;
            this.end = end;
            this.meanStdDev = meanStdDev;
        }

        public static class StartBean extends PointBean {
            public StartBean(float x, float y) {
                super(x, y);
            }
        }

        public static class EndBeanX extends PointBean {
            public EndBeanX(float x, float y) {
                super(x, y);
            }
        }

        /**
         * Three floats serialized as mean, max and min inside meanStdDev.
         */
        public static class MeanStdDevBeanX {
            private float mean;
            private float max;
            private float min;

            public MeanStdDevBeanX(float mean, float max, float min) {
                this.mean = mean;
                this.max = max;
                this.min = min;
            }
        }
    }
}
