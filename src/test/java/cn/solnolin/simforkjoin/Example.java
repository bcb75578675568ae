/*
 * Squares command-line integers through a ForkJoin method with threshold 2, obtained from a Spring
 * context so the aspect intercepts it.
 */
package cn.solnolin.simforkjoin;

import cn.solnolin.simforkjoin.annotation.ForkJoin;
import cn.solnolin.simforkjoin.core.LoadConfig;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Example {

    public static class Squares {

        @ForkJoin(threshold = 2)
        public List<Integer> square(List<Integer> numbers) {
            return numbers.stream().map(x -> x * x).collect(Collectors.toList());
        }
    }

    public static void main(String[] args) {
        List<Integer> numbers = Stream.of(args).map(Integer::valueOf).collect(Collectors.toList());
        // The bean must come from the context; calling a plain new Squares() would bypass the
        // aspect and run in one call.
        Squares squares = new AnnotationConfigApplicationContext(LoadConfig.class, Squares.class).getBean(Squares.class);
        System.out.println(squares.square(numbers));
    }
}
