/*
 * Walks the input tree and, for each .class file, reads it with ASM, rewrites every type name it
 * holds through a ClassRemapper using the three prefix rules, and writes the result under the
 * output root at a path built from the renamed class name.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/** Copies the classes under args[0] to args[1], with androidx lifecycle, arch and annotation names
 * turned into the android.arch and android.support.annotation names of the support libraries 28. */
public class Remap {
    public static void main(String[] args) throws Exception {
        Remapper names = new Remapper(Opcodes.ASM9) {
            @Override
            public String map(String name) {
                // Each rule is anchored at the start, so only leading prefixes change:
                // "androidx/lifecycle/LiveData" becomes "android/arch/lifecycle/LiveData", and
                // other names pass through unchanged.
                return name.replaceFirst("^androidx/lifecycle/", "android/arch/lifecycle/")
                        .replaceFirst("^androidx/arch/", "android/arch/")
                        .replaceFirst("^androidx/annotation/", "android/support/annotation/");
            }
        };
        List<Path> classes = Files.walk(Paths.get(args[0]))
                .filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        for (Path path : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(path));
            // Flag 0 recomputes neither frames nor stack sizes.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, names), 0);
            // The output path ignores the input layout, so "androidx/annotation/NonNull" is
            // written as args[1]/android/support/annotation/NonNull.class.
            Path target = Paths.get(args[1], names.map(reader.getClassName()) + ".class");
            Files.createDirectories(target.getParent());
            Files.write(target, writer.toByteArray());
        }
    }
}
