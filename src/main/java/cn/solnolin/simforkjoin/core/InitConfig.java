/*
 * Registers the common ForkJoinPool as the bean defaultExecutor, which ContextTask injects for use
 * when @ForkJoin names no executor.
 */
package cn.solnolin.simforkjoin.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class InitConfig {

    @Bean("defaultExecutor")
    public ExecutorService defaultExecutor(){
        return ForkJoinPool.commonPool();
    }

}
