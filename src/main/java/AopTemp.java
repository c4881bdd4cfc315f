/**
 * Declares one package-visible int field with a fixed starting value.
 */
public class AopTemp {

    int value = -1200837402;
}
