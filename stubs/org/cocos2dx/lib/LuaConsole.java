/*
 * Stand-in for the game's Lua scripts: a console that plays the static calls that Lua makes
 * through the engine's bridge. One call a line: the fully qualified class, the static method,
 * then the arguments as Lua literals ("text" with backslash escapes, integers, numbers with a
 * point, true, false; a Lua function is an integer id). As the bridge, it passes only int, float,
 * boolean and String: an integer goes to an int parameter, a number with a point to a float one.
 * It prints "=> value" for a return value and "!! ERROR" when a call fails, then goes on with the
 * next line.
 */
package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class LuaConsole {
    private static final String END = "\u0000end";

    /**
     * Reads calls from in until its end, runs each on this thread, and calls idle between them so
     * that the app's main looper keeps running; at the end idles for settleMillis more. A line waits
     * (ten seconds at most) until ready takes it: Lua runs only while the engine's screen shows.
     */
    public static void run(final BufferedReader in, Runnable idle, long settleMillis, Predicate<String> ready) throws InterruptedException {
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(END);
        }, "lua-console-input");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            idle.run();
            if (line == null) continue;
            if (line.equals(END)) break;
            for (long end = System.currentTimeMillis() + 10000; !ready.test(line) && System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle.run();
            }
            String out = execute(line);
            if (out != null) System.out.println(out);
            idle.run();
        }
        long end = System.currentTimeMillis() + settleMillis;
        while (System.currentTimeMillis() < end) {
            idle.run();
            Thread.sleep(20);
        }
    }

    /** Runs one line; returns what the console prints for it (null for a blank line or a void call). */
    public static String execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("--")) return null;
        try {
            List<Object> tokens = parse(line);
            if (tokens.size() < 2 || !(tokens.get(0) instanceof Word) || !(tokens.get(1) instanceof Word)) {
                return "!! ERROR expected: class method [arguments]";
            }
            Class<?> cls = Class.forName(tokens.get(0).toString());
            String name = tokens.get(1).toString();
            List<Object> args = tokens.subList(2, tokens.size());
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
                Object[] values = convert(m.getParameterTypes(), args);
                if (values == null) continue;
                Object result = m.invoke(null, values);
                return m.getReturnType() == void.class ? null : "=> " + result;
            }
            return "!! ERROR no static method " + name + " of " + cls.getName() + " takes " + args;
        } catch (InvocationTargetException e) {
            return "!! ERROR " + e.getCause();
        } catch (Throwable e) {
            return "!! ERROR " + e;
        }
    }

    private static Object[] convert(Class<?>[] types, List<Object> args) {
        if (types.length != args.size()) return null;
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object a = args.get(i);
            Class<?> t = types[i];
            if (t == String.class && a instanceof String) values[i] = a;
            else if ((t == int.class || t == Integer.class) && a instanceof Long) values[i] = ((Long) a).intValue();
            else if ((t == float.class || t == Float.class) && a instanceof Double) values[i] = ((Double) a).floatValue();
            else if ((t == boolean.class || t == Boolean.class) && a instanceof Boolean) values[i] = a;
            else return null;
        }
        return values;
    }

    /** A bare word: a class or method name. */
    private static final class Word {
        final String text;
        Word(String text) { this.text = text; }
        @Override public String toString() { return text; }
    }

    static List<Object> parse(String line) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < line.length() && line.charAt(i) != c) {
                    char ch = line.charAt(i++);
                    if (ch == '\\' && i < line.length()) {
                        char e = line.charAt(i++);
                        sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                    } else {
                        sb.append(ch);
                    }
                }
                if (i >= line.length()) throw new IllegalArgumentException("unterminated string");
                i++;
                out.add(sb.toString());
                continue;
            }
            int start = i;
            while (i < line.length() && !Character.isWhitespace(line.charAt(i))) i++;
            String word = line.substring(start, i);
            if (word.equals("true") || word.equals("false")) out.add(Boolean.valueOf(word));
            else if (word.matches("-?\\d+")) out.add(Long.valueOf(word));
            else if (word.matches("-?\\d*\\.\\d+([eE]-?\\d+)?|-?\\d+\\.\\d*")) out.add(Double.valueOf(word));
            else out.add(new Word(word));
        }
        return out;
    }
}
