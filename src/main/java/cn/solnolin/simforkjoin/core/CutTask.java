/*
 * Runs the intercepted method on one sublist of its first argument, as a Callable that a
 * completion service can schedule.
 */
package cn.solnolin.simforkjoin.core;

import java.util.List;
import java.util.concurrent.Callable;

import org.aspectj.lang.ProceedingJoinPoint;

//一个任务切片：用第一个参数的[start, end)部分执行原方法
public class CutTask implements Callable {

    ProceedingJoinPoint joinPoint;
    Object[] args;
    int start, end;

    public CutTask(ProceedingJoinPoint joinPoint, Object[] args, int start, int end) {
        this.joinPoint = joinPoint;
        this.args = args;
        this.start = start;
        this.end = end;
    }

    public Object call() throws Exception {
        // The clone leaves the caller's argument array untouched, so slot 0 can differ per slice
        // while the other arguments are shared.
        Object[] cutArgs = args.clone();
        cutArgs[0] = ((List) args[0]).subList(start, end);
        try {
            return joinPoint.proceed(cutArgs);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
