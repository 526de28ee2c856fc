/*
 * Empty class with no fields or methods; it carries no data of its own.
 */
package xiaoming.picter.edit.entity;

public class ChangeThemeEvent {
}
