/*
 * Runs one command string through a new sh process and collects its exit code, stdout and stderr
 * into a Result. The command goes to the shell's stdin followed by exit, so the shell ends once it
 * finishes. Stdout is read on the calling thread while a FutureTask reads stderr, and the process
 * is destroyed in the finally block on every path.
 */
package com.torleren.usrcck.units;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * @hide
 */
public class CmdUtil {
    private static final String TAG = "CmdUtil";
    private static final String COMMAND_EXIT = "exit\n";
    /**
     * line end
     */
    private static final String COMMAND_LINE_END = "\n";
    /**
     * shell command
     */
    private static final String COMMAND_SH = "sh";

    public static Result execute(String command) {
        Result result = new Result();
        BstLog.i(TAG, "execute() command = " + command);
        if (TextUtils.isEmpty(command)) {
            BstLog.w(TAG, "WARNING: command should not be null or empty");
            // A null or empty command returns a Result whose code stays ERROR (-1) and whose
            // strings are null.
            return result;
        }
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            // trim drops surrounding whitespace, and the newline written next ends the command
            // line.
            os.write(command.trim().getBytes());
            os.writeBytes(COMMAND_LINE_END);
            os.flush();
            // exit makes sh quit after the command, so stdout reaches end of stream and waitFor
            // can return.
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            // Both outputs are read while the command runs, stderr on its own thread, so a command
            // writing more than the pipe buffer is never left blocked.
            final InputStream errorStream = process.getErrorStream();
            FutureTask<String> errorReader = new FutureTask<>(
                    () -> readBuffer(new BufferedReader(new InputStreamReader(errorStream))));
            new Thread(errorReader).start();
            result.success = readBuffer(new BufferedReader(new InputStreamReader(process.getInputStream())));
            // Called once stdout is fully read; the shell's status after a bare exit is that of
            // the last command.
            result.code = process.waitFor();
            // get blocks until the stderr thread has read to end of stream.
            result.error = errorReader.get();
            BstLog.i(TAG, "result = " + result);
        } catch (IOException | ExecutionException e) {
            e.printStackTrace();
            BstLog.e(TAG, e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            BstLog.e(TAG, e.getMessage());
            // Restores the interrupt flag so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    BstLog.e(TAG, e.getMessage());
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private static String readBuffer(BufferedReader bufferedReader) throws IOException {
        String temp;
        StringBuilder stringBuilder = new StringBuilder();
        while ((temp = bufferedReader.readLine()) != null) {
            // readLine strips line breaks, so lines are joined with no separator, e.g. "a\nb"
            // yields "ab".
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }

    /**
     * result
     */
    public static final class Result {
        public static final int SUCCESS = 0;
        public static final int ERROR = -1;
        /**
         * exit code
         */
        public int code;
        /**
         * error
         */
        String error;
        /**
         * ok
         */
        String success;

        public Result() {
            // code changes only when waitFor returns, so any failure before that leaves -1.
            this.code = ERROR;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", error='" + error + '\'' +
                    ", success='" + success + '\'' +
                    '}';
        }
    }
}
