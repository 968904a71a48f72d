/*
 * Moves measurement drawings between per-image shape maps and the DrawInfo and ShowDrawInfo data
 * beans, with each image identified by its uuid. uploadInfo reads the maps from an Intent's
 * serializable extras. It builds one DrawInfo per image whose requested and draw-over flags are
 * both true, keeps only valid shapes with their real coordinates, then empties the maps and
 * removes extras. showDrawInfo works the other way for one uuid: it rebuilds shape objects from a
 * ShowDrawInfo and stores them in the static DrawCache maps, where any code reading DrawCache sees
 * them.
 */
package cn.galnefen.library;

import android.content.Intent;
import android.graphics.RectF;

import cn.galnefen.entity.DrawInfo;
import cn.galnefen.entity.Image;
import cn.galnefen.entity.ShowDrawInfo;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.AngleRectF;
import cn.galnefen.photolib.judian.entity.CirclePoint;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDrawInfoUtils {

    private static final String TAG = "UploadDrawInfoUtils";

    /**
     * Every extra read here must be present: a missing one comes back null and causes a
     * NullPointerException, at the latest when the maps are cleared at the end. The casts do not
     * check element types, so a map holding other types fails only when its elements are used.
     */
    public static List<DrawInfo> uploadInfo(Intent intent) {

        // mImages drives the loop; shapes stored under a uuid that is not in this list are never
        // exported, even if the maps hold them.
        List<Image> mImages = (List<Image>) intent.getSerializableExtra("mImages");

        HashMap<String, ArrayList<StraightLine>> listHashMap = (HashMap<String, ArrayList<StraightLine>>) intent.getSerializableExtra("listHashMap"); //线段
        HashMap<String, ArrayList<Angle>> angleHashMap = (HashMap<String, ArrayList<Angle>>) intent.getSerializableExtra("angleHashMap");//角度测量值
        HashMap<String, ArrayList<Rectangular>> rectangularHashMap = (HashMap<String, ArrayList<Rectangular>>) intent.getSerializableExtra("rectangularHashMap");//矩形
        HashMap<String, ArrayList<NoteText>> noteTextHashMap = (HashMap<String, ArrayList<NoteText>>) intent.getSerializableExtra("noteTextHashMap");//文字
        // Key names must match those used when the extras were put, including the spelling
        // cirlePointHashMap.
        HashMap<String, ArrayList<CirclePoint>> cirlePointHashMap = (HashMap<String, ArrayList<CirclePoint>>) intent.getSerializableExtra("cirlePointHashMap");//CT像素探针
        HashMap<String, ArrayList<OvalCircle>> ovalCircleHashMap = (HashMap<String, ArrayList<OvalCircle>>) intent.getSerializableExtra("ovalCircleHashMap"); //椭圆
        // Both maps hold a per-uuid flag, and an image is exported only when both flags are true.
        Map<String, Boolean> isRequestedMap = (Map<String, Boolean>) intent.getSerializableExtra("isRequestedMap");
        Map<String, Boolean> isDrawOverMap = (Map<String, Boolean>) intent.getSerializableExtra("isDrawOverMap");


        // Entries follow the order of mImages, with at most one per image.
        List<DrawInfo> drawInfos = new ArrayList<>();

        for (int i = 0; i < mImages.size(); i++) {
            String uuid = mImages.get(i).getUuid();

            // A null or false requested flag skips the image before isDrawOverMap is consulted, so
            // isDrawOverMap only needs entries for requested images.
            if (isRequestedMap.get(uuid) == null ||
                    (isRequestedMap.get(uuid) != null && isRequestedMap.get(uuid).booleanValue() == false))
                continue;

            // only images that were requested and whose drawing is finished
            if (isRequestedMap.get(uuid) != null && true == isRequestedMap.get(uuid).booleanValue() && Boolean.TRUE.equals(isDrawOverMap.get(uuid))) {

                // Reached only when requested is true and isDrawOverMap holds true for this uuid.
                // A missing isDrawOverMap entry, like false, adds nothing for the image.
                DrawInfo drawInfo = new DrawInfo();

                drawInfo.setUuid(uuid);

                // Fresh lists per image mean a kind with no valid shapes is sent as an empty list
                // rather than null, and lists never mix images.
                List<DrawInfo.RectangleRoiBean> rectangleRoiBeanList = new ArrayList<>();
                List<DrawInfo.SimpleAngleBean> simpleAngleBeanList = new ArrayList<>();
                List<DrawInfo.ProbeBean> probeBeanList = new ArrayList<>();
                List<DrawInfo.LinesBean> linesBeanList = new ArrayList<>();
                List<DrawInfo.TextBean> textBeanList = new ArrayList<>();
                List<DrawInfo.EllipticalRoiBean> ellipticalRoiBeanList = new ArrayList<>();


                // An absent key or a null list adds no shapes of this kind; the same guard repeats
                // for each map below.
                if (rectangularHashMap.containsKey(uuid) && rectangularHashMap.get(uuid) != null) {
                    ArrayList<Rectangular> rectangulars = rectangularHashMap.get(uuid);
                    for (int j = 0; j < rectangulars.size(); j++) {
                        Rectangular rectangular = rectangulars.get(j);
                        // Shapes whose isValid is false are dropped; kept ones are exported
                        // through their getReal coordinates.
                        if (rectangular.isValid() == true) {
                            DrawInfo.RectangleRoiBean rectangleRoiBean = new DrawInfo.RectangleRoiBean(new DrawInfo.RectangleRoiBean.StartBeanX(rectangular.getRealStartX(), rectangular.getRealStartY()), new DrawInfo.RectangleRoiBean.EndBeanXX(rectangular.getRealEndX(), rectangular.getRealEndY()));
                            rectangleRoiBeanList.add(rectangleRoiBean);
                        }
                    }
                }

                if (angleHashMap.containsKey(uuid) && angleHashMap.get(uuid) != null) {
                    ArrayList<Angle> angles = angleHashMap.get(uuid);
                    for (int j = 0; j < angles.size(); j++) {
                        Angle angle = angles.get(j);
                        if (angle.isValid() == true) {
                            LogUtils.e(TAG, "simpleAngleBean:---" + angle.getRealStartX() + "--" + angle.getRealStartX() + "--" + angle.getRealMiddleX() + "---" + angle.getRealMiddleY() + "--" + angle.getRealEndX() + "--" + angle.getEndY());
                            // The points keep the order start, middle, end; showDrawInfo centres
                            // the angle's arc on the middle point, so this order matters when the
                            // bean is read back.
                            DrawInfo.SimpleAngleBean simpleAngleBean = new DrawInfo.SimpleAngleBean(new DrawInfo.SimpleAngleBean.StartBeanXX(angle.getRealStartX(), angle.getRealStartY()), new DrawInfo.SimpleAngleBean.MiddleBean(angle.getRealMiddleX(), angle.getRealMiddleY()), new DrawInfo.SimpleAngleBean.EndBeanXXX(angle.getRealEndX(), angle.getRealEndY()));
                            LogUtils.d(TAG, "simpleAngleBean:---" + simpleAngleBean);
                            simpleAngleBeanList.add(simpleAngleBean);
                        }
                    }
                }

                if (cirlePointHashMap.containsKey(uuid) && cirlePointHashMap.get(uuid) != null) {
                    ArrayList<CirclePoint> circlePoints = cirlePointHashMap.get(uuid);
                    for (int j = 0; j < circlePoints.size(); j++) {
                        CirclePoint circlePoint = circlePoints.get(j);
                        if (circlePoint.isValid() == true) {
                            // A probe is exported as its centre point plus one CT value, which
                            // showDrawInfo later restores as the mean.
                            DrawInfo.ProbeBean probeBean = new DrawInfo.ProbeBean(new DrawInfo.ProbeBean.EndBean(circlePoint.getRealCenterX(), circlePoint.getRealCenterY()), new DrawInfo.ProbeBean.MeanStdDevBean(circlePoint.getCtValue()));
                            probeBeanList.add(probeBean);
                        }
                    }
                }

                if (listHashMap.containsKey(uuid) && listHashMap.get(uuid) != null) {
                    ArrayList<StraightLine> straightLines = listHashMap.get(uuid);
                    LogUtils.d(TAG, "----isValid  straightLines.size:" + straightLines.size());
                    for (int j = 0; j < straightLines.size(); j++) {
                        StraightLine straightLine = straightLines.get(j);

                        LogUtils.d(TAG, "----isValid:" + straightLine.isValid());
                        if (straightLine.isValid()  == true) {
                            DrawInfo.LinesBean linesBean = new DrawInfo.LinesBean(new DrawInfo.LinesBean.StartBeanXXX(straightLine.getRealStartX(), straightLine.getRealStartY()), new DrawInfo.LinesBean.EndBeanXXXX(straightLine.getRealEndX(), straightLine.getRealEndY()));
                            linesBeanList.add(linesBean);
                        }
                    }
                }

                if (noteTextHashMap.containsKey(uuid) && noteTextHashMap.get(uuid) != null) {
                    ArrayList<NoteText> noteTexts = noteTextHashMap.get(uuid);
                    for (int j = 0; j < noteTexts.size(); j++) {
                        NoteText noteText = noteTexts.get(j);
                        if (noteText.isValid() == true) {
                            // A text keeps only its start point and the note string.
                            DrawInfo.TextBean textBean = new DrawInfo.TextBean(new DrawInfo.TextBean.TextStartBean(noteText.getRealStartX(), noteText.getRealStartY()), noteText.getNote());
                            textBeanList.add(textBean);
                        }
                    }
                }

                if (ovalCircleHashMap.containsKey(uuid) && ovalCircleHashMap.get(uuid) != null) {
                    ArrayList<OvalCircle> ovalCircles = ovalCircleHashMap.get(uuid);
                    for (int j = 0; j < ovalCircles.size(); j++) {
                        OvalCircle ovalCircle = ovalCircles.get(j);
                        if (ovalCircle.isValid() == true) {
                            // An ellipse carries its start and end points plus mean, max and min
                            // CT values, the same three values showDrawInfo restores.
                            DrawInfo.EllipticalRoiBean ellipticalRoiBean = new DrawInfo.EllipticalRoiBean(new DrawInfo.EllipticalRoiBean.StartBean(ovalCircle.getRealStartX(), ovalCircle.getRealStartY()), new DrawInfo.EllipticalRoiBean.EndBeanX(ovalCircle.getRealEndX(), ovalCircle.getRealEndY()), new DrawInfo.EllipticalRoiBean.MeanStdDevBeanX(ovalCircle.getCtValue(), ovalCircle.getMaxCtValue(), ovalCircle.getMinCtValue()));
                            ellipticalRoiBeanList.add(ellipticalRoiBean);
                        }
                    }
                }
                // All six lists are set even when empty, so every DrawInfo carries all six kinds.
                drawInfo.setRectangleRoi(rectangleRoiBeanList);
                drawInfo.setSimpleAngle(simpleAngleBeanList);
                drawInfo.setProbe(probeBeanList);
                drawInfo.setLines(linesBeanList);
                drawInfo.setTexts(textBeanList);
                drawInfo.setEllipticalRoi(ellipticalRoiBeanList);
                drawInfos.add(drawInfo);

            }
        }
        LogUtils.d(TAG, "drawInfos.size:---" + drawInfos.size() + "----" + drawInfos.toString());

        //清除缓存
        mImages.clear();
        // Empties the collections read from the extras. The returned DrawInfo objects hold their
        // own new lists and beans, so clearing here does not empty the result.
        isRequestedMap.clear();
        listHashMap.clear();
        angleHashMap.clear();
        rectangularHashMap.clear();
        noteTextHashMap.clear();
        cirlePointHashMap.clear();
        ovalCircleHashMap.clear();
        isDrawOverMap.clear();

        // Removing the keys makes later getSerializableExtra calls on this Intent return null for
        // them.
        intent.removeExtra("mImages");
        intent.removeExtra("listHashMap");
        intent.removeExtra("angleHashMap");
        intent.removeExtra("rectangularHashMap");
        intent.removeExtra("noteTextHashMap");
        intent.removeExtra("cirleScopeHashMap");
        intent.removeExtra("ovalCircleHashMap");
        intent.removeExtra("isRequestedMap");

        return drawInfos;


    }

    /**
     * getData() must be non-null. For each kind present in the data it builds a new list and, with
     * put, replaces whatever DrawCache held for this uuid. A null kind leaves the cached list
     * untouched, while an empty kind replaces it with an empty list.
     */
    public static void showDrawInfo(ShowDrawInfo showDrawInfo, String uuid) {
        List<ShowDrawInfo.DataBean.LinesBean> lines = showDrawInfo.getData().getLines();
        List<ShowDrawInfo.DataBean.RectangleRoiBean> rectangleRoi = showDrawInfo.getData().getRectangleRoi();
        List<ShowDrawInfo.DataBean.SimpleAngleBean> simpleAngle = showDrawInfo.getData().getSimpleAngle();
        List<ShowDrawInfo.DataBean.ProbeBean> probe = showDrawInfo.getData().getProbe();
        List<ShowDrawInfo.DataBean.TextBean> texts = showDrawInfo.getData().getTexts();
        List<ShowDrawInfo.DataBean.EllipticalRoiBean> ellipticalRoi = showDrawInfo.getData().getEllipticalRoi();

        if (lines != null) {
            ArrayList<StraightLine> linesList = new ArrayList<>();
            for (int j = 0; j < lines.size(); j++) {
                ShowDrawInfo.DataBean.LinesBean linesBean = lines.get(j);
                // Lines, rectangles, angles, texts and ellipses are all built with true as the
                // last constructor argument and status 0; probes differ in that argument.
                StraightLine straightLine = new StraightLine(linesBean.getStart().getX(), linesBean.getStart().getY(), linesBean.getEnd().getX(), linesBean.getEnd().getY(), true);
                straightLine.setStatus(0);
                linesList.add(straightLine);
            }
            DrawCache.listHashMap.put(uuid, linesList);

        }
        if (rectangleRoi != null) {
            ArrayList<Rectangular> rectangularList = new ArrayList<>();
            for (int j = 0; j < rectangleRoi.size(); j++) {
                ShowDrawInfo.DataBean.RectangleRoiBean rectangleRoiBean = rectangleRoi.get(j);
                Rectangular rectangular = new Rectangular(rectangleRoiBean.getStart().getX(), rectangleRoiBean.getStart().getY(), rectangleRoiBean.getEnd().getX(), rectangleRoiBean.getEnd().getY(), true);
                rectangular.setStatus(0);
                rectangularList.add(rectangular);
            }

            DrawCache.rectangularHashMap.put(uuid, rectangularList);

        }
        if (simpleAngle != null) {
            ArrayList<Angle> angleList = new ArrayList<>();
            // angleRectFList is filled in step with angleList, so the arc at index j belongs to
            // the angle at index j.
            ArrayList<AngleRectF> angleRectFList = new ArrayList<>();
            for (int j = 0; j < simpleAngle.size(); j++) {
                ShowDrawInfo.DataBean.SimpleAngleBean simpleAngleBean = simpleAngle.get(j);
                Angle angle = new Angle(simpleAngleBean.getStart().getX(), simpleAngleBean.getStart().getY(), simpleAngleBean.getMiddle().getX(), simpleAngleBean.getMiddle().getY(), simpleAngleBean.getEnd().getX(), simpleAngleBean.getEnd().getY(), true);
                angle.setStatus(0);
                angleList.add(angle);

                // The angles of the start and end points, each taken against the middle point,
                // give the arc's start angle through getRealAngle, while CaculateSweepAngle gives
                // its extent.
                float angleA = CaculateUtils.getAngle(angle.startX, angle.startY, angle.middleX, angle.middleY);
                float angleB = CaculateUtils.getAngle(angle.endX, angle.endY, angle.middleX, angle.middleY);
                float sweepAngle = CaculateUtils.CaculateSweepAngle(angle);
                float startAngle = CaculateUtils.getRealAngle(angleA, angleB);
                // The arc's bounds are a square of side 2 * Constant.RADIUS centred on the middle
                // point: with the middle at (100, 50) and radius r, the box runs from (100 - r, 50
                // - r) to (100 + r, 50 + r).
                AngleRectF angleRectF = new AngleRectF(new RectF(angle.middleX - Constant.RADIUS, angle.middleY - Constant.RADIUS, angle.middleX + Constant.RADIUS, angle.middleY + Constant.RADIUS), startAngle, sweepAngle);
                angleRectFList.add(angleRectF);
            }
            DrawCache.angleHashMap.put(uuid, angleList);
            // The arcs go under ovalHashMap, a different map from ovalCircleHashMap, which holds
            // the ellipses.
            DrawCache.ovalHashMap.put(uuid, angleRectFList);

        }
        if (probe != null) {
            ArrayList<CirclePoint> circlePointList = new ArrayList<>();
            for (int j = 0; j < probe.size(); j++) {
                ShowDrawInfo.DataBean.ProbeBean probeBean = probe.get(j);
                // Probes are the only shape built with false as the last constructor argument.
                CirclePoint circlePoint = new CirclePoint(probeBean.getEnd().getX(), probeBean.getEnd().getY(), false);
                circlePoint.setStatus(0);
                // Only the mean is restored; it fills the single CT value that uploadInfo exports
                // for a probe.
                circlePoint.setCtValue(probeBean.getMeanStdDev().getMean());
                circlePointList.add(circlePoint);
            }
            DrawCache.cirlePointHashMap.put(uuid, circlePointList);
        }
        if (texts != null) {
            ArrayList<NoteText> noteTextList = new ArrayList<>();
            for (int j = 0; j < texts.size(); j++) {
                ShowDrawInfo.DataBean.TextBean textBean = texts.get(j);
                NoteText noteText = new NoteText(textBean.getStart().getX(), textBean.getStart().getY(), textBean.getDescrible(), true);
                noteText.setStatus(0);
                noteTextList.add(noteText);
            }
            DrawCache.noteTextHashMap.put(uuid, noteTextList);
        }
        if (ellipticalRoi != null) {
            ArrayList<OvalCircle> ovalCircleList = new ArrayList<>();
            for (int j = 0; j < ellipticalRoi.size(); j++) {
                ShowDrawInfo.DataBean.EllipticalRoiBean ellipticalRoiBean = ellipticalRoi.get(j);
                OvalCircle ovalCircle = new OvalCircle(ellipticalRoiBean.getStart().getX(), ellipticalRoiBean.getStart().getY(), ellipticalRoiBean.getEnd().getX(), ellipticalRoiBean.getEnd().getY(), true);
                ovalCircle.setStatus(0);
                // Mean, max and min are all restored, matching the three values uploadInfo exports
                // for an ellipse.
                ovalCircle.setCtValue(ellipticalRoiBean.getMeanStdDev().getMean());
                ovalCircle.setMaxCtValue(ellipticalRoiBean.getMeanStdDev().getMax());
                ovalCircle.setMinCtValue(ellipticalRoiBean.getMeanStdDev().getMin());
                ovalCircleList.add(ovalCircle);
            }
            DrawCache.ovalCircleHashMap.put(uuid, ovalCircleList);
        }

        // The uuid is marked requested in DrawCache even when every kind was null and nothing was
        // stored.
        DrawCache.isRequestedMap.put(uuid, true);

    }


}
