/*
 * Intercepts ForkJoin methods, validates their arguments, and submits slices of the first List
 * argument to the annotation's executor. It then waits for one result per submitted slice and
 * concatenates them. When no slices are made, it calls the method once directly.
 */
package cn.solnolin.simforkjoin.core;

import cn.solnolin.simforkjoin.annotation.ForkJoin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ForkJoinAspect {

    @Autowired
    ContextTask contextTask;

    @Around("@annotation(forkJoin)")
    public Object around(ProceedingJoinPoint joinPoint, ForkJoin forkJoin) throws Throwable {
        Object[] args = joinPoint.getArgs();
        contextTask.validate(forkJoin, args);
        //作为Executor传入：FutureTask抛出切片原本的异常，ForkJoinPool抛出副本
        CompletionService completionService = new ExecutorCompletionService(contextTask.getExecutor(forkJoin)::execute);
        int n = contextTask.execute(completionService, joinPoint, args, forkJoin.threshold());
        if (n == 0) {
            return joinPoint.proceed();//没有切片，直接执行原方法
        }
        // With isReturn false, every slice is still awaited, but results are dropped and null is
        // returned.
        List result = forkJoin.isReturn() ? new ArrayList() : null;
        try {
            for (int i = 0; i < n; i++) {
                // take yields slices in completion order, not list order, so the merged list may
                // be ordered differently from the input.
                Object sliceResult = completionService.take().get();
                if (result != null) {
                    result.addAll((List) sliceResult);
                }
            }
        } catch (ExecutionException e) {
            // Unwrapping makes callers see the slice's own exception instead of an
            // ExecutionException.
            throw e.getCause();
        }
        return result;
    }
}
