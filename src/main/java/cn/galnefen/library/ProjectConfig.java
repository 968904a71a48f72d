/*
 * Holds the project name keys and a global flag that getProject sets from a project name.
 */
package cn.galnefen.library;

public class ProjectConfig {

    /*** 项目名称 ***/
    public static final String PROJECT_NAME = "PROJECT_NAME";

    /**
     * getProject compares these two names without regard to case.
     */
    public static final String JUDIAN_PROJECT = "JUDIAN_PROJECT";
    public static final String SHANDONG_PROJECT = "SHANDONG_PROJECT";


    /*** 是否为JUDIAN项目 **/
    public static boolean isJuDian = true;

    /**
     * 根据项目名称设置项目
     */
    public static void getProject(String projectName) {

        // A null projectName throws here. Only the JUDIAN name sets the flag true; the SHANDONG
        // name and any other string both clear it.
        if (projectName.equalsIgnoreCase(ProjectConfig.JUDIAN_PROJECT)) {
            isJuDian = true;
        } else if (projectName
                .equalsIgnoreCase(ProjectConfig.SHANDONG_PROJECT)) {
            isJuDian = false;
        } else {
            // 默认非JUDIAN项目
            isJuDian = false;
        }
    }
}
