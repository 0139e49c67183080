package br.com.lannevio.util

class ReflectionClass(var clazzName: String){
    /**
     * Retorna a classe da classe instanciada no constructor
     */
    fun getClazz()  =
        Class.forName(clazzName)

}
