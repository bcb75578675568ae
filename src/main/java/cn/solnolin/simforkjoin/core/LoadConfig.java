package cn.solnolin.simforkjoin.core;

import org.springframework.context.annotation.ComponentScan;

/**
 * Scanning this package registers ContextTask and InitConfig when this class is imported.
 */
@ComponentScan("cn.solnolin.simforkjoin")
public class LoadConfig {
}
