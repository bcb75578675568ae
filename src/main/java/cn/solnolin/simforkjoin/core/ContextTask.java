/*
 * Splits the List in a join point's first argument into index ranges and submits one CutTask per
 * range to a CompletionService. validate checks that the first argument is a List and that the
 * threshold is positive, which the cast and division in execute rely on. getExecutor picks the
 * pool, either the bean named in the annotation or the default, for the caller to build the
 * CompletionService.
 */
package cn.solnolin.simforkjoin.core;

import cn.solnolin.simforkjoin.annotation.ForkJoin;

import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ContextTask {

    public static Logger log = Logger.getLogger(ContextTask.class.toString());

    @Autowired
    ApplicationContext applicationContext;

    @Resource(name = "defaultExecutor")
    ExecutorService defaultExecutor;

    /**
     * 提交所有任务切片到线程池，并返回需要执行的线程总数
     */
    public int execute(CompletionService completionService, ProceedingJoinPoint joinPoint, Object[] args, int threshold) {
        List list = (List) args[0];

        int len = list.size();//数据条数

        // Integer division drops the remainder, and a list shorter than threshold gives 0 slices,
        // so nothing is submitted.
        int n = len / threshold;//切分的线程数

        log.info("sim-forkjoin=>data size: "+ len+",and the data will be divide into "+n+" threads.");

        //异步执行
        for (int i = 0; i < n; i++) {
            // The last slice takes the remainder: len 1000 and threshold 400 give n 2, with ranges
            // [0,400) and [400,1000).
            int start = threshold * i, end = i == n - 1 ? len : start + threshold;
            completionService.submit(new CutTask(joinPoint, args, start, end));
        }
        // The count tells the caller how many results to take from completionService.
        return n;
    }

    /**
     * 校验方法参数和阈值的正确性
     */
    public boolean validate(ForkJoin forkJoin, Object[] args) {
        if (args == null || args.length == 0) {
            throw new RuntimeException("the method with @ForkJoin needs a non-null parameter,and the method's first parameter type must be List.");
        }

        if (!(args[0] instanceof List)) {
            throw new RuntimeException("the first parameter type of the method with @ForkJoin musts be List.");
        }

        if (forkJoin.threshold() <= 0) {
            throw new RuntimeException("@ForkJoin's threshold musts be greater than 0.");
        }
        return true;
    }

    public Executor getExecutor(ForkJoin forkJoin) {
        if (forkJoin.executor() != null && forkJoin.executor().length() > 0) {
            // getBean throws if no bean has that name, and a bean that is not an Executor fails
            // the cast.
            return (Executor) applicationContext.getBean(forkJoin.executor());
        } else {
            return defaultExecutor;
        }
    }
}
