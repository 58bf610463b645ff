package net.alroto.vicaya.launch;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Starts the search server: reads the launch settings (port, home, base, apps, context) from
 * launch.properties or the file named as the first argument, lets name=value arguments override
 * them, maps the search webapp as the root context and starts Tomcat on the port.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        final Properties settings = new Properties();
        String file = "launch.properties";
        for (int i = 0; i < args.length; i++) {
            final int eq = args[i].indexOf('=');
            if (eq < 0) file = args[i];
        }
        final FileInputStream in = new FileInputStream(file);
        settings.load(in);
        in.close();
        for (int i = 0; i < args.length; i++) {
            final int eq = args[i].indexOf('=');
            if (eq > 0) settings.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }

        final ConfigBean config = new ConfigBean();
        config.setRunport(Integer.parseInt(settings.getProperty("port")));
        config.setHome(settings.getProperty("home"));
        config.setBase(settings.getProperty("base"));
        config.setApps(settings.getProperty("apps"));
        config.setContext(settings.getProperty("context"));

        // relative folders are taken from the working directory
        final ContextMap contexts = new ContextMap();
        contexts.putConversion("", new File("").getAbsolutePath() + File.separator);
        contexts.put("/", config.getContext());

        final Tomcat55 tomcat = new Tomcat55();
        tomcat.initEngine(new File(config.getHome()).getAbsolutePath(),
                new File(config.getBase()).getAbsolutePath(), new File(config.getApps()).getAbsolutePath());
        tomcat.initRootContext(contexts.getRootContextPath());
        tomcat.startTomcat(config.getRunport());
        System.out.println("search server on http://localhost:" + config.getRunport() + "/search");

        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    tomcat.stopTomcat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Thread.currentThread().join();
    }
}
