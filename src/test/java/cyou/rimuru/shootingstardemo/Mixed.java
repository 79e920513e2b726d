/*
 * Builds a test instance of a mixin by rewriting its bytecode with ASM. The superclass becomes the
 * target, the abstract flag is cleared, and the super-constructor call to Object is redirected to
 * the target's. The rewritten bytes are defined under the mixin's own name in a child class loader
 * and built through the no-argument constructor. handler, call and field then reach the mixin's
 * private members by reflection.
 */
package cyou.rimuru.shootingstardemo;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Holds a mixin as the game holds it once applied: the mixin's own code with its target as the
 * class it extends, so that {@code (Target) (Object) this} holds as after Mixin's merge.
 */
public final class Mixed {
    private Mixed() {
    }

    public static Object into(Class<?> mixin, Class<?> target) throws Exception {
        String parent = Type.getInternalName(target);
        ClassWriter writer = new ClassWriter(0);
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    // Clearing ACC_ABSTRACT is what lets newInstance build the class; an abstract
                    // mixin would otherwise throw InstantiationException.
                    super.visit(version, access & ~Opcodes.ACC_ABSTRACT, name, signature, parent, interfaces);
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                        @Override
                        public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean isInterface) {
                            // Only the Object super-constructor call is rerouted, so the target's
                            // own no-argument constructor runs, and the target needs one the
                            // merged class can call.
                            boolean superInit = opcode == Opcodes.INVOKESPECIAL && method.equals("<init>") && owner.equals("java/lang/Object");
                            super.visitMethodInsn(opcode, superInit ? parent : owner, method, desc, isInterface);
                        }
                    };
                }
            }, 0);
        }
        byte[] bytes = writer.toByteArray();
        // A fresh child loader on each call lets one mixin be merged more than once, or into
        // several targets, without defining the same class name twice. Other classes are asked of
        // the mixin's loader, so the shared state classes stay the ones the tests set.
        Class<?> merged = new ClassLoader(mixin.getClassLoader()) {
            Class<?> define() {
                return defineClass(mixin.getName(), bytes, 0, bytes.length);
            }
        }.define();
        Constructor<?> constructor = merged.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** The mixin's handler of that name. */
    public static Method handler(Object self, String name) throws NoSuchMethodException {
        // The first declared method with that name wins, so overloads are not told apart, and
        // inherited methods are not searched.
        for (Method method : self.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Calls the mixin's handler of that name, throwing what it throws. */
    public static Object call(Object self, String name, Object... args) throws Throwable {
        try {
            return handler(self, name).invoke(self, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the test sees the handler's own exception.
            throw e.getCause();
        }
    }

    /** A field the mixin declares, shadowed or its own. */
    public static Field field(Object self, String name) throws NoSuchFieldException {
        Field field = self.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
