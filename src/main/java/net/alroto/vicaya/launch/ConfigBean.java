/*
 * Holds the launcher's settings as a mutable bean: each private field has a getter and a setter
 * that store or return it unchanged, with no validation or derived values. Unset strings read as
 * null, the two ports as -1 and verbose as false, so readers must treat those values as not
 * configured.
 */
package net.alroto.vicaya.launch;

public class ConfigBean {
    private boolean verbose = false;
    /**
     * Both ports start at -1, which is outside the valid TCP range 0 to 65535, so -1 tells a
     * reader the port was never set. The setters accept any int, negative or over 65535, without
     * checking.
     */
    private int runport = -1;
    private int endport = -1;
    /**
     * Every String field starts as null, and its setter stores the argument as given, including
     * null or an empty string, so callers must check for null before using a path or label.
     */
    private String home = null;
    private String base = null;
    private String apps = null;
    private String context = null;
    private String startPage = null;
    private String title = null;
    private String tooltip = null;
    private String logFile = null;
    private String splashFile = null;
    private String trayIconFile = null;
    private String middleIconFile = null;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTrayIconFile() {
        return trayIconFile;
    }

    public void setTrayIconFile(String icon_file) {
        trayIconFile = icon_file;
    }

    public String getMiddleIconFile() {
        return middleIconFile;
    }

    public void setMiddleIconFile(String icon_file) {
        middleIconFile = icon_file;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String log_file) {
        logFile = log_file;
    }

    public String getSplashFile() {
        return splashFile;
    }

    public void setSplashFile(String splash_file) {
        splashFile = splash_file;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public int getEndport() {
        return endport;
    }

    public void setEndport(int endport) {
        this.endport = endport;
    }

    public int getRunport() {
        return runport;
    }

    public void setRunport(int runport) {
        this.runport = runport;
    }

} // ConfigBean
