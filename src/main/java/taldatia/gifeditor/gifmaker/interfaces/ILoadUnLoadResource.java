/*
 * Paired hooks, one for loading resources and one for releasing them.
 */
package taldatia.gifeditor.gifmaker.interfaces;

public interface ILoadUnLoadResource {
    void loadResource();

    void unLoadResource();
}
