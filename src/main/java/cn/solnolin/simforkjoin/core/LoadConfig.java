package cn.solnolin.simforkjoin.core;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * Scanning this package registers ContextTask, InitConfig and ForkJoinAspect when this class is imported.
 */
@ComponentScan("cn.solnolin.simforkjoin")
@EnableAspectJAutoProxy
public class LoadConfig {
}
